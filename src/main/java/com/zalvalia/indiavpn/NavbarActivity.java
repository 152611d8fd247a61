package com.zalvalia.indiavpn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen under the layout's Toolbar whose up button goes back, set up as ServerActivity,
 * WhitelistActivity and About set up theirs.
 */
public abstract class NavbarActivity extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Call only after setContentView, with a layout holding R.id.toolbar; the action bar calls
     * below depend on it being set.
     */
    protected void setupNavbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
