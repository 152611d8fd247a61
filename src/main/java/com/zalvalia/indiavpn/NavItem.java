/*
 * Pairs a drawable resource id with a label for one row drawn by NavItemAdapter.
 */
package com.zalvalia.indiavpn;

public class NavItem {

    public int icon;
    public String name;

    public NavItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
