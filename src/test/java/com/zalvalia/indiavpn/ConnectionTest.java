/*
 * Drives MainActivity's connect, disconnect and server switch end to end, with OpenVPNService
 * pointed by a system property at a loopback ServerSocket opened for each test. setUp resets the
 * shared static VPN state and makes any bind to OpenVPNService return the service's own binder.
 * Each test then opens MainActivity on a saved server index, clicks its button and calls launch to
 * start the service. tearDown takes the activity down before the service and the socket, so open
 * must run in every test.
 */
package com.zalvalia.indiavpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Connect, disconnect and switching through MainActivity, with the VPN stand-in pointed at a
 * listener on this machine. The test does the host's part: it runs LaunchVPN, starts the service
 * for the intent LaunchVPN sent and hands MainActivity the service's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServerSocket listener;
    private ServiceController<OpenVPNService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the property below points the service at it,
        // and closing it, as givesUpAfterTheThirdRetry does, makes connecting fail.
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty(OpenVPNService.REMOTE_PROPERTY, "127.0.0.1:" + listener.getLocalPort());
        // Gives the networks type names, without which MainActivity would treat the device as
        // offline.
        Ui.online();
        // The stand-in's statics outlive a test: start with no connection and no listener, as
        // MainActivity instances of other tests were never stopped.
        App.isStart = false;
        ((List<?>) ReflectionHelpers.getStaticField(VpnStatus.class, "stateListeners")).clear();
        // Sent after the listeners are cleared, so the shared status goes back to not connected
        // and no earlier activity hears it.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        service = Robolectric.buildService(OpenVPNService.class).create();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Every bindService for OpenVPNService now connects with this binder, which is how
        // MainActivity reaches the service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OpenVPNService.class), service.get().onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        service.destroy();
        listener.close();
        System.clearProperty(OpenVPNService.REMOTE_PROPERTY);
    }

    /**
     * The index is saved first so the activity finds it when setup takes it through create, start
     * and resume.
     */
    private void open(int server) {
        Ui.prefs().edit().putInt("server", server).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String log() {
        return ((TextView) main.findViewById(R.id.logTv)).getText().toString();
    }

    private Button button() {
        return main.findViewById(R.id.vpnBtn);
    }

    /** Does the host's part for the LaunchVPN intent that MainActivity sent; returns its profile. */
    private VpnProfile launch() {
        // MainActivity's click must have started LaunchVPN; the intent's extra is the key under
        // which ProfileManager holds the profile built for this connection.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), intent.getComponent().getClassName());
        VpnProfile profile = ProfileManager.get(app, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        Robolectric.buildActivity(LaunchVPN.class, intent).create();
        Intent started;
        do {
            // the bindService intents of MainActivity.onResume are recorded here too
            started = shadowOf(app).getNextStartedService();
        } while (!started.hasExtra(LaunchVPN.EXTRA_KEY));
        // Delivers that intent to the created service with start id 1, which begins connecting to
        // the loopback listener.
        service.withIntent(started).startCommand(0, 1);
        return profile;
    }

    /**
     * Checks the Connecting... state right after the click, runs launch, then runs the looper
     * until the log reads Connected.; returns the profile used.
     */
    private VpnProfile connect() throws InterruptedException {
        button().performClick();
        assertEquals("Connecting...", log());
        assertEquals("Connecting...", button().getText().toString());
        VpnProfile profile = launch();
        Ui.idleUntil(() -> log().equals("Connected."));
        return profile;
    }

    @Test
    public void connectsToTheChosenServerWithoutTheBlockedApps() throws Exception {
        // A package blocked before the activity opens must reach the profile as its disallowed app
        // set.
        Ui.prefs().edit().putStringSet("blocked", Collections.singleton("com.example.mail")).apply();
        open(9);
        // pending is true as soon as the activity opens and false once connected, when current
        // holds the connected index.
        assertTrue(Ui.prefs().getBoolean("pending", false));
        VpnProfile profile = connect();
        // Server 9 resolves to amsterdam.vpn.example on port 443, and the profile is named after
        // the device model.
        assertEquals("amsterdam.vpn.example", profile.mServerName);
        assertEquals(443, profile.mServerPort);
        assertEquals(Build.MODEL, profile.mName);
        assertTrue(profile.mAllowedAppsVpnAreDisallowed);
        assertEquals(new HashSet<>(Collections.singleton("com.example.mail")), profile.mAllowedAppsVpn);

        assertEquals("Disconnect.", button().getText().toString());
        assertTrue(button().isEnabled());
        assertTrue(App.isStart);
        assertEquals(9, Ui.prefs().getInt("current", 0));
        assertFalse(Ui.prefs().getBoolean("pending", true));
    }

    @Test
    public void givesUpAfterTheThirdRetry() throws Exception {
        open(3);
        // Closed before the click, so every attempt is refused; a single toast shows the retries
        // end with one message, not one per attempt.
        listener.close();
        button().performClick();
        launch();
        Ui.idleUntil(() -> "Connection Failed. Please Try Again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Connect Now.", log());
        assertEquals("Connect", button().getText().toString());
        assertFalse(App.isStart);
    }

    @Test
    public void disconnectStopsTheVpnAndAsksForARatingEverySecondTime() throws Exception {
        open(1);
        connect();
        button().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.disconnect).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("Connect Now.", log());
        assertEquals("Connect", button().getText().toString());
        assertFalse(App.isStart);
        // The first disconnect is followed by a second, different dialog whose okay button opens
        // the store page for the app's package.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, rating);
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.okay).performClick();
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=com.zalvalia.indiavpn", shadowOf(main).getNextStartedActivity().getDataString());

        connect();
        button().performClick();
        // The same confirm dialog object is shown again, so the old reference is clicked;
        // afterwards it is still the latest dialog, meaning no rating dialog came this time.
        confirm.findViewById(R.id.disconnect).performClick();
        assertEquals("Connect Now.", log());
        assertFalse(rating.isShowing());
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void choosingAnotherServerWhileConnectedReconnectsToIt() throws Exception {
        open(9);
        connect();
        controller.pause().stop();
        // Stopping, saving another index and restarting plays out choosing a server in
        // ServerActivity while connected.
        Ui.prefs().edit().putInt("server", 11).apply();
        controller.restart().resume();
        // On return the old connection is dropped at once, and the new one starts only after a
        // delay that two seconds of looper time covers; launch must then find the Frankfurt
        // profile.
        assertEquals("Connect Now.", log());
        assertFalse(App.isStart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Connecting...", log());
        assertEquals("frankfurt.vpn.example", launch().mServerName);
        Ui.idleUntil(() -> log().equals("Connected."));
        assertEquals(11, Ui.prefs().getInt("current", 0));
    }
}
