/*
 * Lets the user choose which launcher apps are allowed. It queries every launcher activity, hands
 * the list to AppAdapter, and drives a select-all checkbox from the "blocked" string set in the
 * "defaults" preferences. Both this activity and AppAdapter keep their own copy of that set. A
 * select-all change is written to preferences and the adapter is rebuilt so the rows read the new
 * set.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhitelistActivity extends AppCompatActivity {

    private static final String TAG = "WhitelistActivity";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    CheckBox selectAllCheck;
    RecyclerView recyclerView;
    List<ResolveInfo> list;
    Set<String> blocked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

        selectAllCheck = findViewById(R.id.select_all_check);
        preferences = getSharedPreferences("defaults", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // copy, since the set returned by SharedPreferences must not be modified
        blocked = new HashSet<>(preferences.getStringSet("blocked", new HashSet<>()));
        Log.d(TAG, "onCreate: " + blocked);
        setupNavbar();
        recyclerView = findViewById(R.id.recycler_view);
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns one entry per launcher activity, so a package with two launcher activities
        // appears twice. Its name still occurs only once in the blocked set.
        list = getPackageManager().queryIntentActivities(i, 0);
        Log.d(TAG, "onCreate: " + list.size());
        Log.d(TAG, "onCreate: " + blocked.size());
        // An empty blocked set means every app is allowed, which is shown as select-all checked.
        if (blocked.isEmpty()) {
            selectAllCheck.setChecked(true);
        } else {
            selectAllCheck.setChecked(false);
        }

        setupList();

    }

    /**
     * AppAdapter reads the blocked set only in its constructor, so a new adapter is the way the
     * rows pick up a changed set.
     */
    private void setupList() {
        AppAdapter appAdapter = new AppAdapter(list, this);
        recyclerView.setAdapter(appAdapter);
    }

    private void setupNavbar() {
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

    public void selectAll(View view) {
        // The checkbox has already toggled when this runs. Checked clears the set, allowing every
        // app. Unchecked adds every listed package, blocking them all.
        if (selectAllCheck.isChecked()) {
            blocked = new HashSet<>();
        } else {
            for (ResolveInfo resolveInfo : list
            ) {
                blocked.add(resolveInfo.activityInfo.packageName);
            }
        }
        editor.putStringSet("blocked", blocked);
        // apply updates the in-memory preferences at once, so the adapter built by setupList on
        // the next line already sees the new set.
        editor.apply();
        setupList();
    }
}
