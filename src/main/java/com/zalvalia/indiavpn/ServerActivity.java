/*
 * Lists every server from DataSource through ServerAdapter, under a toolbar that goes Back when Up
 * is tapped. Choosing a server is handled inside the adapter, which saves the choice and returns
 * to MainActivity.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public class ServerActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        // This call must come after setContentView, because it looks up the toolbar in the
        // inflated layout.
        setupNavbar();
        recyclerView = findViewById(R.id.recycler_view);
        preferences = getSharedPreferences("defaults", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // The adapter starts empty; addServers then replaces its list and asks the RecyclerView to
        // redraw every row.
        ServerAdapter serverAdapter = new ServerAdapter();
        recyclerView.setAdapter(serverAdapter);

        DataSource dataSource = new DataSource();
        serverAdapter.addServers(dataSource.getServers());

    }

    private void setupNavbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed to Back before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
