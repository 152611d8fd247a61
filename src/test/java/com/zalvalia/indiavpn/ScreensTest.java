/*
 * Opens the secondary screens one at a time under Robolectric and drives them by clicks: About's
 * privacy list, collapsible header and whitelist link, the whitelist's per-app and select-all
 * checkboxes, the feedback form, and the FAQ list. Views are found by id or, through Ui.withText,
 * by their visible text, and choices are checked in the "defaults" preferences the screens write.
 */
package com.zalvalia.indiavpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads a TextView inside a list row as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutListsThePrivacySectionsTogglesThemAndShowsTheVersion() {
        About about = Robolectric.buildActivity(About.class).setup().visible().get();
        RecyclerView list = about.findViewById(R.id.recycler_view);
        // Seven sections; the first is titled Security and carries the privacy1 text.
        assertEquals(7, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Security", text(first, R.id.title));
        assertEquals(about.getString(R.string.privacy1), text(first, R.id.text));
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Clicking the Privacy Policy header hides the list and a second click shows it again; the
        // looper runs a second after each click before the visibility is read.
        View header = Ui.withText(about.getWindow().getDecorView(), "Privacy Policy");
        header.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getVisibility());
        header.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, list.getVisibility());

        // The link starts WhitelistActivity, and up navigation finishes About.
        Ui.withText(about.getWindow().getDecorView(), "Apps excluded from the VPN").performClick();
        assertEquals(WhitelistActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }

    @Test
    public void whitelistUncheckingAnAppBlocksItAndSelectAllClearsOrFillsTheSet() {
        // Registers a launcher app so the whitelist has a known entry besides this app.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, launcher);

        WhitelistActivity whitelist = Robolectric.buildActivity(WhitelistActivity.class).setup().visible().get();
        CheckBox selectAll = whitelist.findViewById(R.id.select_all_check);
        // With nothing blocked yet, select-all and every row start checked.
        assertTrue(selectAll.isChecked());
        RecyclerView list = whitelist.findViewById(R.id.recycler_view);
        Set<String> listed = new HashSet<>();
        View mailRow = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(((CheckBox) row.findViewById(R.id.app_check)).isChecked());
            // whitelist.list is read at the same index to learn each row's package.
            String name = whitelist.list.get(i).activityInfo.packageName;
            listed.add(name);
            if (name.equals("com.example.mail")) {
                mailRow = row;
            }
        }
        // This app's own package is listed too, and select-all blocks it like any other.
        assertTrue(listed.contains("com.zalvalia.indiavpn"));

        // Unchecking one row puts just its package in the blocked set.
        mailRow.findViewById(R.id.app_check).performClick();
        assertEquals(Collections.singleton("com.example.mail"), Ui.prefs().getStringSet("blocked", null));

        // Unchecking select-all blocks every listed package and, once the looper runs, unchecks
        // the rows; checking it again leaves the set empty.
        selectAll.performClick();
        assertEquals(listed, Ui.prefs().getStringSet("blocked", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_check)).isChecked());
        selectAll.performClick();
        assertTrue(Ui.prefs().getStringSet("blocked", null).isEmpty());
    }

    @Test
    public void feedbackSendsTheMessageToAMailAppAndNothingWhenEmpty() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = Ui.withText(feedback.getWindow().getDecorView(), "Send");
        // With the field empty, send starts nothing and shows a toast.
        send.performClick();
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertEquals("Please write a message.", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.message)).setText("Faster servers, please");
        // With text, the intent goes to the mailto address and carries the text as its body.
        send.performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + feedback.getString(R.string.feedback_email), mail.getDataString());
        assertEquals("Faster servers, please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void faqListsQuestionsWithTheirAnswers() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().visible().get();
        RecyclerView list = faq.findViewById(R.id.recycler_view);
        // Four questions; row 1 is the second, Auto Select, with the faq2 answer.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("What is Auto Select?", text(first, R.id.title));
        assertEquals(faq.getString(R.string.faq2), text(first, R.id.text));
    }
}
