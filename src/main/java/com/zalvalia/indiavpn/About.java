/*
 * Shows the privacy section, the app version and links to the whitelist screen. onCreate fills a
 * RecyclerView with fixed heading/text pairs whose bodies come from string resources, reads the
 * version name from the package manager, then installs the toolbar as the action bar. The layout's
 * click handlers call accordion to fold or unfold the list, and openWhitelist to open
 * WhitelistActivity.
 */
package com.zalvalia.indiavpn;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

public class About extends AppCompatActivity {

    private static final String TAG = "About";
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        recyclerView = findViewById(R.id.recycler_view);
        List<Privacy> list = new ArrayList<>();
        list.add(new Privacy("Security", getString(R.string.privacy1)));
        list.add(new Privacy("User Information", getString(R.string.privacy2)));
        list.add(new Privacy("Registration", getString(R.string.privacy3)));
        list.add(new Privacy("Personal Information", getString(R.string.privacy4)));
        list.add(new Privacy("Anonymous", getString(R.string.privacy5)));
        list.add(new Privacy("Data Protection", getString(R.string.privacy6)));
        list.add(new Privacy("More", getString(R.string.privacy7)));
        PrivacyAdapter adapter = new PrivacyAdapter(list, this);
        recyclerView.setAdapter(adapter);

        version = findViewById(R.id.version);
        // getPackageInfo throws a checked exception if the package name is not found; in that case
        // the error is only logged and the version view keeps whatever text the layout gives it.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            version.setText("V " + versionName);
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
        setUpNavbar();
    }

    private void setUpNavbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back is triggered first, so the Up arrow acts like the system Back button rather than
        // following a declared parent.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Visibility is switched at opposite ends of the 400 ms animation. It turns VISIBLE at the
     * start so the fade-in can be seen. It turns GONE only at the end so the list does not vanish
     * before fading out. The GONE check decides which way to go, so a list that is only INVISIBLE
     * is treated as open.
     */
    public void accordion(View view) {
        if (recyclerView.getVisibility() == View.GONE) {
            YoYo.with(Techniques.FadeInDown)
                    .onStart(animator -> recyclerView.setVisibility(View.VISIBLE))
                    .duration(400)
                    .playOn(recyclerView);
        } else {
            YoYo.with(Techniques.FadeOutUp)
                    .onEnd(animator -> recyclerView.setVisibility(View.GONE))
                    .duration(400)
                    .playOn(recyclerView);
        }
    }

    public void openWhitelist(View view) {
        startActivity(new Intent(this, WhitelistActivity.class));
    }

}
