/*
 * Collects a typed message and, unless it is blank, starts a mail intent addressed to the
 * feedback_email string, with the app name plus " feedback" as subject and the message as body.
 * send takes a View, so it can serve as a click handler.
 */
package com.zalvalia.indiavpn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Hands the user's message to a mail app, addressed to the "feedback_email" string.
 */
public class FeedbackActivity extends NavbarActivity {

    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        message = findViewById(R.id.message);
        setupNavbar();
    }

    public void send(View view) {
        String text = message.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces also counts as empty and gets the
        // toast instead of an intent.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please write a message.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }
}
