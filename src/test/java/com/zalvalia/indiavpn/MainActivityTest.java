/*
 * Checks MainActivity under Robolectric: the header built from the saved server index, choosing a
 * server through ServerActivity and coming back, the six drawer items and how back treats an open
 * drawer, and when the update check shows its dialog. Each test builds its own activities and
 * reads or writes the "defaults" preferences through Ui.
 */
package com.zalvalia.indiavpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheSavedServer() {
        // Index 9 must show as Netherlands 1 with the Netherlands flag and the two-bar signal
        // drawable.
        Ui.prefs().edit().putInt("server", 9).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Netherlands 1", ((TextView) main.findViewById(R.id.country)).getText().toString());
        assertEquals(R.drawable.ic_flag_netherlands, shadowOf(((ImageView) main.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.signal_two, shadowOf(((ImageView) main.findViewById(R.id.signal)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void choosingAServerSavesItAndReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Auto Select", ((TextView) main.findViewById(R.id.country)).getText().toString());
        main.findViewById(R.id.select_server_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), intent.getComponent().getClassName());

        // visible() attaches the window so the list lays out real rows for
        // findViewHolderForAdapterPosition to find.
        ServerActivity servers = Robolectric.buildActivity(ServerActivity.class, intent).setup().visible().get();
        RecyclerView list = servers.findViewById(R.id.recycler_view);
        assertEquals(17, list.getAdapter().getItemCount());
        // Row 11 may lie off screen, so the list scrolls and the looper runs its layout before the
        // holder is asked for.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(11);
        assertEquals("Germany 1", ((TextView) row.itemView.findViewById(R.id.country)).getText().toString());
        assertEquals("Frankfurt", ((TextView) row.itemView.findViewById(R.id.city)).getText().toString());
        row.itemView.performClick();
        // The click saves the position as the server preference and goes back to MainActivity with
        // CLEAR_TOP, which clears any activities above an existing MainActivity.
        assertEquals(11, Ui.prefs().getInt("server", 0));
        Intent back = shadowOf(servers).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A fresh MainActivity takes the place of the one brought back and must read the saved
        // index 11.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Germany 1", ((TextView) shown.findViewById(R.id.country)).getText().toString());
    }

    @Test
    public void drawerItemsStartTheirScreensAndBackClosesTheDrawerFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView items = main.findViewById(R.id.left_drawer);
        // Each slot gets the started activity's short class name, else the intent's action, or
        // null when the item started nothing.
        String[] started = new String[6];
        for (int position = 0; position < 6; position++) {
            // Opened without animation before every click, since each click closes it again.
            drawer.openDrawer(Gravity.START, false);
            items.performItemClick(items.getChildAt(position), position, position);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent intent = shadowOf(main).getNextStartedActivity();
            started[position] = intent == null ? null
                    : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
            // Position 1 opens a store page by its market URI.
            if (position == 1) {
                assertEquals("market://details?id=com.allola.com.zalvalia.indiavpn", intent.getDataString());
            }
            // Position 3 starts a chooser that wraps an ACTION_SEND intent.
            if (position == 3) {
                assertEquals(Intent.ACTION_SEND, ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            }
        }
        assertEquals(null, started[0]);
        assertEquals(Intent.ACTION_VIEW, started[1]);
        assertEquals(".FeedbackActivity", started[2]);
        assertEquals(Intent.ACTION_CHOOSER, started[3]);
        assertEquals(".FAQ", started[4]);
        assertEquals(".About", started[5]);

        // Back with the drawer open only closes it; the activity finishes on the second back.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Runs the frames of the drawer's slide: Robolectric draws nothing, so nothing calls computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about a second of slide, enough for the drawer to settle
        // closed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void updateCheckShowsNothingOfflineAndTheDialogForANewerVersion() throws Exception {
        // AsyncTask work runs inline on the posting thread, so the check started during setup is
        // done once the looper idles; no network is named here, so it must show nothing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The field is set through reflection and onPostExecute is called directly, so no fetch
        // happens.
        Field latest = MainActivity.ForceUpdateAsync.class.getDeclaredField("latestVersion");
        latest.setAccessible(true);
        // Against installed version 1.0 only 2.0 is newer: 0.9 and the equal 1.0 show nothing, so
        // exactly one dialog is shown and its message names 2.0.
        for (String version : new String[]{"0.9", "1.0", "2.0"}) {
            MainActivity.ForceUpdateAsync check = main.new ForceUpdateAsync("1.0", main);
            latest.set(check, version);
            check.onPostExecute(null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.youAreNotUpdatedMessage, "2.0"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
