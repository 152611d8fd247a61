/*
 * First-run screen. The "old" flag in the "defaults" preferences counts as true when absent.
 * proceed sets it to false, so later launches jump straight to MainActivity and close this screen.
 * viewTc opens the terms screen without changing the flag.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        preferences = getSharedPreferences("defaults", Context.MODE_PRIVATE);

        // A missing key reads as true, so only a stored false skips the screen. The layout is
        // still set before the redirect.
        if (preferences.getBoolean("old", true) == false) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return to it.
            finish();
        }
    }

    public void proceed(View view) {
        SharedPreferences.Editor editor = preferences.edit();
        // Saved before leaving, so the next onCreate takes the skip branch.
        editor.putBoolean("old", false);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    public void viewTc(View view) {
        startActivity(new Intent(this, TermsActivity.class));
    }
}
