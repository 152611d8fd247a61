/*
 * Builds a fixed list of four questions, each paired with its answer from a string resource, and
 * shows them through PrivacyAdapter in the layout's RecyclerView, under a toolbar with up
 * navigation.
 */
package com.zalvalia.indiavpn;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions and their answers, shown as About shows its sections.
 */
public class FAQ extends NavbarActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        recyclerView = findViewById(R.id.recycler_view);
        List<Privacy> list = new ArrayList<>();
        list.add(new Privacy("Which server should I choose?", getString(R.string.faq1)));
        list.add(new Privacy("What is Auto Select?", getString(R.string.faq2)));
        list.add(new Privacy("Can some apps bypass the VPN?", getString(R.string.faq3)));
        list.add(new Privacy("How do I disconnect?", getString(R.string.faq4)));
        recyclerView.setAdapter(new PrivacyAdapter(list, this));
        // Must come after setContentView, because setupNavbar finds the toolbar by id in the
        // layout just set.
        setupNavbar();
    }
}
