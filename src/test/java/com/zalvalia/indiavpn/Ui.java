package com.zalvalia.indiavpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: finding a view by its text, the app's "defaults" preferences, the device's
 * network, and waiting for work that the VPN stand-in does on its own thread.
 */
class Ui {

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * text. Returns null when none matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static SharedPreferences prefs() {
        // The same "defaults" file the app reads. Robolectric starts each test with it empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("defaults", Context.MODE_PRIVATE);
    }

    /**
     * Names Robolectric's networks (Wi-Fi, and mobile, which is connected): they have no type
     * name, which MainActivity.hasInternetConnection reads.
     */
    static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Every network type other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with 50 ms sleeps make the ten seconds. The looper is idled before each
        // check, so a condition that already holds returns at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
