/*
 * Checks WelcomeActivity's first-run gate and its terms link under Robolectric: Get Started writes
 * old as false and moves to MainActivity, after which a new WelcomeActivity forwards at once, and
 * Terms of Use opens TermsActivity, whose text and up navigation are checked.
 */
package com.zalvalia.indiavpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunProceedsToMainAndLaterLaunchesSkipTheWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a first run nothing starts and the welcome stays open.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        Ui.withText(welcome.getWindow().getDecorView(), "Get Started").performClick();
        assertFalse(Ui.prefs().getBoolean("old", true));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Preferences persist within the test, so this launch sees old as false and finishes
        // straight into MainActivity.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void termsOpenFromTheWelcomeAndShowTheTermsWithUpNavigation() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.withText(welcome.getWindow().getDecorView(), "Terms of Use").performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the terms leaves the welcome open beneath it.
        assertFalse(welcome.isFinishing());

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, intent).setup().visible().get();
        // Found by the full terms string; isShown also needs every parent to be visible.
        View text = Ui.withText(terms.getWindow().getDecorView(), terms.getString(R.string.terms));
        assertNotNull(text);
        assertTrue(text.isShown());
        terms.onSupportNavigateUp();
        assertTrue(terms.isFinishing());
    }
}
