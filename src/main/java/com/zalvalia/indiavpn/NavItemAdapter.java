/*
 * Renders NavItem rows for a list backed by an ArrayAdapter. Each row is inflated from the layout
 * resource passed to the constructor, which must contain views with the ids icon and name. The
 * list reference is shared with the superclass, so both read the same items.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NavItemAdapter extends ArrayAdapter<NavItem> {

    List<NavItem> navItems;
    int resource;
    LayoutInflater inflater;
    Context context;


    public NavItemAdapter(@NonNull Context context, int resource, List<NavItem> navItems) {
        super(context, resource, navItems);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.navItems = navItems;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // convertView is not reused, so every call inflates and looks up a new row view.
        View v = inflater.inflate(resource, parent, false);
        ImageView icon = v.findViewById(R.id.icon);
        TextView name = v.findViewById(R.id.name);
        NavItem item = navItems.get(position);

        // item.icon is used as a drawable resource id, so it must refer to an image resource.
        icon.setImageResource(item.icon);
        name.setText(item.name);
        return v;
    }
}
