package com.zalvalia.indiavpn;

import android.os.Bundle;

/**
 * Shows the terms of use (the "terms" string) under a toolbar with up navigation.
 */
public class TermsActivity extends NavbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the "terms" text and the toolbar that setupNavbar then finds.
        setContentView(R.layout.activity_terms);
        setupNavbar();
    }
}
