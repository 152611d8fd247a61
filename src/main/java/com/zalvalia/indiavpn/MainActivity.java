/*
 * Main screen of a VPN client that starts and stops an OpenVPN tunnel and shows its state. A
 * connect tap goes through prepareVpn: it picks the server index saved under "server" in the
 * "defaults" preferences, reads one of that server's config files from assets and passes the text
 * to start_vpn. start_vpn builds a profile, saves it under the device model name and hands its
 * UUID to LaunchVPN. VpnStatus callbacks then drive the button text, the globe animation and the
 * ads. The static App.isStart and App.connection_status flags carry the running state, and
 * onResume compares the preference keys "server" and "current" to reconnect after the user picks a
 * different server.
 */
package com.zalvalia.indiavpn;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Receives tunnel state and traffic callbacks from VpnStatus; the listeners are registered in
 * onResume and removed in onStop, so no updates arrive while the screen is stopped.
 */
public class MainActivity extends AppCompatActivity implements VpnStatus.ByteCountListener, VpnStatus.StateListener {
    public static final String TAG = "MainActivity";
    Button vpnButton;
    TextView logTv;
    BufferedReader bufferedReader;
    InputStream inputStream;
    /**
     * Profile last built by start_vpn or looked up by name in stop_vpn and forceStop; every
     * profile this screen saves is named after Build.MODEL, and that name is how later lookups
     * find it.
     */
    VpnProfile vp;
    ConfigParser cp;
    ProfileManager pm;
    /**
     * Remote control of OpenVPNService; it is filled by mConnection after onResume binds, and
     * while it is null stop_vpn and forceStop only set the status flags and skip the actual stop.
     */
    IOpenVPNServiceInternal mService;
    ImageView globeImage;
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set to true when updateState sees the CONNECTED state.
     */
    boolean EnableConnectButton =false;
    View selectServerBtn;
    /**
     * The "defaults" preference file holds "pending" (show an interstitial on the next connect),
     * "rating" (show the rating dialog on the next disconnect), "server" (selected index),
     * "current" (index of the last connected server) and "blocked" (app set for the profile).
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    Dialog dialogRating;
    /**
     * Disconnect confirmation dialog, built once in setupNativeAd and shown by confirmStop.
     */
    Dialog dialog;

    /**
     * Three interstitials share one ad unit and are tried in order on connect, which raises the
     * chance that one is loaded; each reloads itself after it is closed.
     */
    InterstitialAd interstitialAd, interstitialAd2,interstitialAd3;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Wraps the raw binder in the AIDL proxy so stopVPN can be called across the service
            // boundary.
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        selectServerBtn=findViewById(R.id.select_server_layout);
        vpnButton=findViewById(R.id.vpnBtn);
        logTv=findViewById(R.id.logTv);
        globeImage = findViewById(R.id.globe);

        preferences = getSharedPreferences ("defaults",Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Sets "pending" on every creation so the first successful connection after launch can
        // show an interstitial.
        editor.putBoolean("pending",true);
        editor.apply();


        setupNavbar();

        // Starts the ads SDK; the callback only logs the adapter status.
        MobileAds.initialize(this, initializationStatus -> {
            Log.d(TAG, "onInitializationComplete: "+initializationStatus);
        });

        setupAdmob();

        // Shows the still globe after the 100 ms delay that all three animation helpers use.
        resetAnimation();

        // Both dialogs are built up front, so the later show() calls only have to display them and
        // the native ad has time to load into the disconnect dialog.
        setupNativeAd();

        setupRatingAd();


        vpnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prepareVpn connects when no tunnel is marked as started and otherwise asks the
                // user to confirm the disconnect.
                prepareVpn();
            }
        });

        selectServerBtn.setOnClickListener(v->{
            // On return from the server list, onResume runs setupCurrentServer again, which
            // redraws the flag and may switch the tunnel.
            startActivity(new Intent(this,ServerActivity.class));
        });

        // Force Update
        forceUpdate();
    }

    /**
     * Runs on every onResume and redraws the flag, country name and signal icon for the stored
     * "server" index, which defaults to 0. If a tunnel is running and that index differs from
     * "current", which updateState writes on CONNECTED, it stops the tunnel and reconnects.
     * Example: the tunnel is up on server 3 and the user picks 5; on return 5 != 3, so forceStop
     * runs and switchServer follows 2 s later.
     */
    private void setupCurrentServer(){
        ImageView flag_logo =findViewById(R.id.flag);
        TextView country_text = findViewById(R.id.country);
        ImageView signal_logo =findViewById(R.id.signal);

        DataSource dataSource = new DataSource();

        int selected_server = preferences.getInt("server", 0);
        Server server = dataSource.getServer(selected_server);

        country_text.setText(server.getCountry());
        flag_logo.setImageResource(getFlag(server.getFlag()));
        signal_logo.setImageResource(getSignal(server.getSignal()));


        // Only a running tunnel is switched; when disconnected, picking a server just changes the
        // display until the next connect.
        if(App.isStart){
            int current_server = preferences.getInt("current", 0);
            Log.d(TAG, "setupCurrentServer: App"+App.isStart);
            Log.d(TAG, "setupCurrentServer: Selected "+selected_server);
            Log.d(TAG, "setupCurrentServer: Current "+current_server);
            if(selected_server!=current_server){
                forceStop();
                // The 2000 ms delay keeps the new start from being issued right after the stop
                // request.
                new Handler().postDelayed(MainActivity.this::switchServer, 2000);
                }
        }
    }

    /**
     * Builds the disconnect confirmation dialog and asks for a native ad. The ad callback fills
     * the TemplateView inside the same inflated view, so an ad that arrives after the dialog is
     * built still shows up in it.
     */
    private void setupNativeAd() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.disconnect_dialog,null);

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad));
        builder.forUnifiedNativeAd(unifiedNativeAd ->{
            TemplateView templateView = dialogView.findViewById(R.id.disconnect_ad);
            templateView.setNativeAd(unifiedNativeAd);
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);


        dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so only the width and height change; MATCH_PARENT
        // width lets the dialog span the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        Button cancel = dialogView.findViewById(R.id.cancel);
        Button disconnect = dialogView.findViewById(R.id.disconnect);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        disconnect.setOnClickListener(new View.OnClickListener() {
            // Stops the tunnel first, then decides on the rating prompt and resets the globe.
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stop VPN
                stop_vpn();

                // The flag flips on every disconnect and defaults to true, so the rating dialog
                // shows on the 1st, 3rd, 5th disconnect: true is read and shown, false is stored;
                // next time false is read and nothing is shown, true is stored.
                boolean isPending = preferences.getBoolean("rating",true);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("rating",!isPending);
                editor.apply();

                if(isPending){
                    showRatingDialog();
                }
                resetAnimation();
            }
        });

    }

    /**
     * Builds the rating prompt once; "okay" closes it and opens the app's store page through
     * rateApp, and cancel only closes it.
     */
    private void setupRatingAd() {
        LayoutInflater ratingInflater = LayoutInflater.from(this);
        View ratingView = ratingInflater.inflate(R.layout.rating_dialog,null);


        dialogRating = new Dialog(this);
        dialogRating.setContentView(ratingView);
        WindowManager.LayoutParams ratingLp = new WindowManager.LayoutParams();
        // Same sizing as the disconnect dialog: full width, height fitted to its content.
        ratingLp.copyFrom(dialogRating.getWindow().getAttributes());
        ratingLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        ratingLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogRating.getWindow().setAttributes(ratingLp);

        Button cancel = ratingView.findViewById(R.id.cancel);
        Button okay = ratingView.findViewById(R.id.okay);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRating.dismiss();
            }
        });

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRating.dismiss();
                rateApp();
            }
        });

    }

    private void showRatingDialog() {
        dialogRating.show();
    }


    /**
     * Shown instead of stopping at once when the connect button is tapped while App.isStart is
     * true.
     */
    private void confirmStop(){
        dialog.show();
    }

    /**
     * Each animation helper posts its change 100 ms later on a Handler for the calling thread's
     * looper. Equal delays keep calls in the order they were made, so a reset followed by a
     * connecting animation ends up rotating.
     */
    private void resetAnimation(){
        new Handler().postDelayed(() -> {
            globeImage.clearAnimation();
            globeImage.setImageResource(R.drawable.globe);
        },100);
    }

    /**
     * Starts the rotating globe from R.anim.anim_rotate while a connection is being set up.
     */
    private void connectingAnimation(){
        new Handler().postDelayed(() -> {
            Animation myRotation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_rotate);
            globeImage.startAnimation(myRotation);
        },100);
    }

    /**
     * Stops the rotation and swaps the globe for the round flag image once connected.
     */
    private void connectedAnimation(){
        new Handler().postDelayed(() -> {
            globeImage.clearAnimation();
            globeImage.setImageResource(R.drawable.flag_round);
        },100);
    }

    /**
     * The Runnable runs right away on the calling thread, so the config read and the profile setup
     * happen on the UI thread. With no Wi-Fi or mobile connection it does nothing at all. Failures
     * while reading or starting show the "Server not ready" toast, and failures in server lookup
     * are only logged.
     */
    private void prepareVpn() {
        if (!App.isStart) {
            Runnable run = () -> {
                if (hasInternetConnection()) {
                    try {
                        Server server=getSelectedServer();
                        try {
                            connectingAnimation();
                            // Picks a config by the clock: with 3 files and a time of 1234567 ms,
                            // 1234567 % 3 = 1, so the second file is used. An empty array makes
                            // the modulo throw ArithmeticException, which the inner catch turns
                            // into the toast.
                            int random_index = (int) (System.currentTimeMillis() % server.getOvpns().length);
                            Log.d(TAG, "run: "+random_index);
                            String config = getVPNFile(server.getOvpns()[random_index]);
                            Log.d(TAG, "run: "+config);
                            logTv.setText("Connecting...");
                            vpnButton.setText("Connecting...");
                            // The button stays disabled until updateState sees CONNECTED or a stop
                            // resets it.
                            vpnButton.setEnabled(false);
                            start_vpn(config);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Server not ready. Try different Server.", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "run: ",e );
                        }

                    } catch (Exception exception) {
                        Log.e(TAG, "run: ",exception );
                    }
                }
            };

            run.run();
        }
        else{
            confirmStop();
        }
    }

    /**
     * Same connect steps as prepareVpn but without the App.isStart check, because
     * setupCurrentServer calls it after forceStop to reconnect to the newly selected server.
     */
    private void switchServer() {
        Runnable run = () -> {
            if (hasInternetConnection()) {
                try {
                    Server server=getSelectedServer();
                    try {
                        connectingAnimation();
                        int random_index = (int) (System.currentTimeMillis() % server.getOvpns().length);
                        Log.d(TAG, "run: "+random_index);
                        String config = getVPNFile(server.getOvpns()[random_index]);
                        Log.d(TAG, "run: "+config);
                        logTv.setText("Connecting...");
                        vpnButton.setText("Connecting...");
                        vpnButton.setEnabled(false);
                        start_vpn(config);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "Server not ready. Try different Server.", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "run: ",e );
                    }

                } catch (Exception exception) {
                    Log.e(TAG, "run: ",exception );
                }
            }
        };

        run.run();
    }

    /**
     * Index 0 asks DataSource for a random server; any other index is looked up directly.
     */
    private Server getSelectedServer() {
        DataSource dataSource = new DataSource();
        int selected_server = preferences.getInt("server", 0);
        if(selected_server==0)
            return dataSource.getRandomServer();
        else
            return dataSource.getServer(selected_server);
    }

    /**
     * Loads the bottom banner and three interstitials on the same ad unit; updateState shows the
     * first one that has finished loading.
     */
    private void setupAdmob() {
        AdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        interstitialAd = new InterstitialAd(this);
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd3 = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        interstitialAd2.setAdUnitId(getString(R.string.interstitial_ad));
        interstitialAd3.setAdUnitId(getString(R.string.interstitial_ad));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd2.loadAd(new AdRequest.Builder().build());
        interstitialAd3.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: CLOSED");
                // Requests a fresh ad as soon as this one closes, so it can be ready for the next
                // connection.
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        interstitialAd2.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: CLOSED");
                interstitialAd2.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        interstitialAd3.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: CLOSED");
                interstitialAd3.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }


    /**
     * Sets the toolbar as the action bar and fills the side drawer with six entries. The click
     * handler maps each position to an action: 0 Home does nothing, 1 opens the premium store
     * page, 2 feedback, 3 share, 4 FAQ, 5 the About screen. The drawer closes after every click,
     * whatever the position.
     */
    private void setupNavbar() {
        // Set Drawer Adapter
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        List<NavItem> navItemList = new ArrayList<>();
        navItemList.add(new NavItem(R.drawable.ic_home_black_24dp,"Home"));
        navItemList.add(new NavItem(R.drawable.ic_verified_user_black_24dp,"Try Premium"));
        navItemList.add(new NavItem(R.drawable.ic_insert_comment_black_24dp,"Help us Improve"));
        navItemList.add(new NavItem(R.drawable.ic_share_black_24dp,"Share"));
        navItemList.add(new NavItem(R.drawable.ic_info_black_24dp,"FAQ"));
        navItemList.add(new NavItem(R.drawable.ic_settings_black_24dp,"Settings"));

        NavItemAdapter navAdapter = new NavItemAdapter(this,R.layout.navitem_layout,navItemList);
        mDrawerList.setAdapter(navAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position){
                    case 0:
                        break;
                    case 1:
                        premiumApp();
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this,FeedbackActivity.class));
                        break;
                    case 3:
                        shareApp();
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, FAQ.class));
                        break;
                    case 5:
                        startActivity(new Intent(MainActivity.this, About.class));
                        break;
                    default:
                        mDrawerLayout.closeDrawer(Gravity.START);
                        break;

                }
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Both accessibility descriptions use app_name; syncState draws the toggle icon to match
        // the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        mDrawerToggle.syncState();

        // Registers the toggle so the icon follows the drawer as it slides.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }


    /**
     * Tries a store app through the market scheme first; if no app can handle it, startActivity
     * throws and the catch opens a web store page instead.
     */
    private void premiumApp() {
        try {
            Uri uri = Uri.parse("market://details?id=com.allola.com.zalvalia.indiavpn");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in its own task and keep it off the back stack once the
            // user leaves it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.allola.freevpn")));
        }
    }

    /**
     * Opens this app's own store page, built from getPackageName(), with the same fallback from
     * the market scheme to a web link as premiumApp.
     */
    private void rateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Offers a plain-text share through the system chooser; any exception is swallowed, so a
     * failed share has no visible effect.
     */
    private void shareApp() {
        try{
            Intent sharingIntent=new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Free VPN");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hi, I have found Awesome VPN App, Its completely free. Please check it out using this link. "
                            +"https://play.google.com/store/apps/details?id=com.zalvalia.indiavpn");
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
        }catch (Exception e){

        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume so VpnStatus stops calling into this Activity
        // once it is stopped.
        VpnStatus.removeStateListener(MainActivity.this);
        VpnStatus.removeByteCountListener(MainActivity.this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the listeners are registered, so a server switch started here is not
        // affected by state updates that arrive during registration.
        setupCurrentServer();
        try {
            VpnStatus.addStateListener(MainActivity.this);
            VpnStatus.addByteCountListener(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, OpenVPNService.class);
            intent.setAction(OpenVPNService.START_SERVICE);
            // BIND_AUTO_CREATE creates OpenVPNService if it is not running, which gives stop_vpn a
            // live mService even when no tunnel was started from this screen.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            Log.e(TAG, "onResume: ",e );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindService in onResume. Unbinding does not call onServiceDisconnected, so
        // mService keeps its last proxy.
        unbindService(mConnection);
    }

    /**
     * Scans every network the system reports and returns true if any Wi-Fi or mobile network is
     * connected; other network types don't count. Any exception during the scan gives false.
     */
    private boolean hasInternetConnection() {
        boolean wifi = false;
        boolean mobile = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] nfs = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo nf : nfs) {
                if (nf.getTypeName().equalsIgnoreCase("WIFI")) if (nf.isConnected()) wifi = true;
                if (nf.getTypeName().equalsIgnoreCase("MOBILE")) if (nf.isConnected()) mobile = true;
            }
        }
        catch (Exception e) {
            Log.e(TAG, "hasInternetConnection: ",e );
        }
        return (wifi || mobile);
    }

    /**
     * Turns config text into a saved profile and launches it. The text becomes UTF-8 bytes and
     * then a reader, ConfigParser parses it and convertProfile builds the VpnProfile. The profile
     * is named after the device model, given credentials from Data, saved through ProfileManager,
     * fetched back by that name and passed by UUID to LaunchVPN. The status goes to 1 here;
     * updateState sets 2 and the stop methods set 0.
     */
    private void start_vpn(String config) {
        // 1 = connecting
        App.connection_status = 1;
        try {
            inputStream = null;
            bufferedReader = null;
            try {
                // Each wrapping step has its own catch, so a failure is logged and the next step
                // runs with a null reader; errors from convertProfile onward reach the outer
                // catch.
                inputStream = new ByteArrayInputStream(config.getBytes(Charset.forName("UTF-8")));
            } catch (Exception e) {
                Log.e(TAG, "start_vpn: ",e );
            }
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            } catch (Exception e) {
                Log.e(TAG, "start_vpn: ",e );
            }
            cp = new ConfigParser();
            try {
                cp.parseConfig(bufferedReader);
            } catch (Exception e) {
                Log.e(TAG, "start_vpn: ",e );
            }
            vp = cp.convertProfile();

            // With this flag set, the app set added below is treated by the profile as apps left
            // out of the tunnel rather than apps allowed into it.
            vp.mAllowedAppsVpnAreDisallowed = true;
            try {
                // The model name is the key that stop_vpn and forceStop use to find and remove
                // this profile.
                vp.mName = Build.MODEL;
            } catch (Exception e) {
                Log.e(TAG, "start_vpn: ",e );
            }

            vp.mUsername = Data.FileUsername;
            vp.mPassword = Data.FilePassword;
            try {
                pm = ProfileManager.getInstance(this);
                // The profile is added, the list saved, and the profile itself saved before being
                // looked up again by name, so the instance that is launched is the one
                // ProfileManager holds.
                pm.addProfile(vp);
                pm.saveProfileList(this);
                pm.saveProfile(this, vp);
                vp = pm.getProfileByName(Build.MODEL);

                // The "blocked" preference set, empty by default, is added to the profile's app
                // list before launch.
                Set<String> blockedApp = preferences.getStringSet("blocked",new HashSet<>());
                vp.mAllowedAppsVpn.addAll(blockedApp);
                Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
                // LaunchVPN finds the saved profile by this UUID string.
                intent.putExtra(LaunchVPN.EXTRA_KEY, vp.getUUID().toString());
                intent.setAction(Intent.ACTION_MAIN);
                startActivity(intent);
                // App.isStart becomes true only when updateState sees CONNECTED.
                App.isStart = false;
            } catch (Exception e) {
                Log.e(TAG, "start_vpn: ",e );
            }
        } catch (Exception e) {
            Log.e(TAG, "start_vpn: ",e );
        }
    }


    /**
     * User-requested disconnect. The status goes to 0, the service is told to abort and the
     * connected profile is marked disconnected whether or not the service is bound. With mService
     * bound it also stops the tunnel, removes the device-model profile, resets the button and
     * text, clears App.isStart and re-arms "pending" so the next connection can show an
     * interstitial.
     */
    public void stop_vpn() {
        App.connection_status = 0;
        OpenVPNService.abortConnectionVPN = true;
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        if (mService != null) {
            try {
                mService.stopVPN(false);
            } catch (RemoteException e) {
                Log.e(TAG, "stop_vpn: ",e );
            }
            try {
                pm = ProfileManager.getInstance(this);
                vp = pm.getProfileByName(Build.MODEL);
                pm.removeProfile(this, vp);
                logTv.setText("Connect Now.");
                vpnButton.setEnabled(true);
                vpnButton.setText("Connect");
                App.isStart = false;

                editor.putBoolean("pending",true);
                editor.apply();

            } catch (Exception e) {
                Log.e(TAG, "stop_vpn: ",e );
            }
        }
    }
    /**
     * Same stop sequence as stop_vpn but without re-arming "pending". setupCurrentServer and the
     * retry limit in updateState call it, so a server switch or failed attempt does not bring an
     * interstitial back on the next connection.
     */
    public void forceStop() {
        App.connection_status = 0;
        OpenVPNService.abortConnectionVPN = true;
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        if (mService != null) {
            try {
                mService.stopVPN(false);
            } catch (RemoteException e) {
                Log.e(TAG, "stop_vpn: ",e );
            }
            try {
                pm = ProfileManager.getInstance(this);
                vp = pm.getProfileByName(Build.MODEL);
                pm.removeProfile(this, vp);
                logTv.setText("Connect Now.");
                vpnButton.setEnabled(true);
                vpnButton.setText("Connect");
                App.isStart = false;

            } catch (Exception e) {
                Log.e(TAG, "stop_vpn: ",e );
            }
        }
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        // VpnStatus may call this from a background thread, so all view and preference work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "run: "+state);
                if (state.equals("CONNECTED")) {

                    // Only the first interstitial that is loaded is shown. "pending" is cleared
                    // only when one is actually shown, so if none has loaded, the next CONNECTED
                    // tries again.
                    if(preferences.getBoolean("pending",true)){
                        Log.d(TAG, "updateState: Ad" + interstitialAd.isLoaded());
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            editor.putBoolean("pending",false);
                            editor.apply();
                        }
                        else if (interstitialAd2.isLoaded()){
                            interstitialAd2.show();
                            editor.putBoolean("pending",false);
                            editor.apply();
                        }
                        else if(interstitialAd3.isLoaded()){
                            interstitialAd3.show();
                            editor.putBoolean("pending",false);
                            editor.apply();
                        }

                    }

                    // Records which server index is connected; setupCurrentServer compares it with
                    // "server" to decide whether to switch.
                    int current_server = preferences.getInt("server", 0);
                    editor.putInt("current",current_server);
                    editor.apply();

                    retryCount=0;

                    vpnButton.setText("Disconnect.");
                    logTv.setText("Connected.");
                    vpnButton.setEnabled(true);
                    App.isStart = true;
                    App.connection_status = 2;
                    connectedAnimation();
                    EnableConnectButton =true;
                }
                if (state.equals("CONNECTRETRY")) {
                    retryCount++;
                    Log.d(TAG, "run: "+retryCount);
                    // Gives up on the third retry: the counts 1 and 2 pass, and 3 > 2 shows the
                    // toast and stops the attempt.
                    if(retryCount>2){
                        // Server Error
                        Toast.makeText(MainActivity.this, "Connection Failed. Please Try Again.", Toast.LENGTH_SHORT).show();
                        forceStop();
                    }
                }
                // NOPROCESS means no tunnel process is running, so the retry count starts fresh
                // for the next attempt.
                if (state.equals("NOPROCESS")) {
                    retryCount=0;
                }
            }
        });
    }
    /**
     * Counts CONNECTRETRY states since the last CONNECTED or NOPROCESS; updateState uses it to end
     * an attempt after three retries.
     */
    int retryCount=0;
    @Override
    public void setConnectedVPN(String s) {
        Log.d(TAG, "setConnectedVPN: "+s);
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        long total = in + out;
        runOnUiThread(new Runnable() {
            public void run() {
                if (Long.compare(total, 1000) < 0) {
                }
            }
        });
    }



    /**
     * Reads an asset file named by one of the server's config entries and returns its text.
     * readLine strips each line terminator and the loop adds "\n" back, so "a\r\nb" becomes
     * "a\nb\n" and an empty file becomes "". Read and close errors are logged, and whatever was
     * read so far is returned.
     */
    private String getVPNFile(String appended_filename_in_assets) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            Log.d(TAG, "getVPNFile: "+appended_filename_in_assets);
            inputStream = assetManager.open(appended_filename_in_assets);
        } catch (IOException e) {
            Log.e(TAG, "getVPNFile: ",e );
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString + "\n");
            }
            try {
                receiveString = bufferedReader.readLine();
            } catch (IOException e) {
                Log.e(TAG, "getVPNFile: ",e );
            }
        } catch (IOException e) {
            Log.e(TAG, "getVPNFile: ",e );
        } finally {
            try {
                // Closing the BufferedReader also closes the asset stream beneath it.
                bufferedReader.close();
            } catch (IOException e) {
                Log.e(TAG, "getVPNFile: ",e );
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads this package's installed versionName and starts a background check against the store
     * listing.
     */
    public void forceUpdate(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion,MainActivity.this).execute();
    }


    /**
     * Runs the version check off the UI thread. doInBackground stores the scraped text in
     * latestVersion and returns an empty JSONObject, and onPostExecute decides from that field on
     * the UI thread.
     */
    public class ForceUpdateAsync extends AsyncTask<String,String,JSONObject> {

        private String latestVersion;
        private String currentVersion;
        private Context context;
        public ForceUpdateAsync(String currentVersion, Context context){
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                // Fetches the store page with a 30 s timeout and takes the own text of the first
                // element that matches the selector. Any failure, including no match, leaves
                // latestVersion null.
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" +context.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            if(latestVersion!=null){
                // A case-insensitive match means the app is up to date and nothing is shown.
                if(!currentVersion.equalsIgnoreCase(latestVersion)){
                    try {
                        // Versions are compared as doubles: "2.0" against "1.9" shows the dialog.
                        // A value that isn't one number, such as "1.2.3", throws
                        // NumberFormatException, which is logged and shows nothing.
                        if(Double.parseDouble(latestVersion)>Double.parseDouble(currentVersion)){
                            showForceUpdateDialog();
                        }
                    }catch (Exception e){
                        Log.e(TAG, "onPostExecute: ",e );
                    }
                }
            }

            super.onPostExecute(jsonObject);
        }

        /**
         * Shows the new version in the message. Because the dialog is not cancelable, back and
         * outside taps do nothing and only its two buttons close it.
         */
        private void showForceUpdateDialog() {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
                alertDialogBuilder.setMessage(context.getString(R.string.youAreNotUpdatedMessage, latestVersion));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's listing through the market scheme; unlike
                                // rateApp there is no web fallback here.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                dialog.cancel();
                            }
                        });

                alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.show();
        }


    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if(mDrawerLayout.isDrawerOpen(Gravity.START)){
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else
            super.onBackPressed();
    }

    private int getFlag(String flag){
        // Maps a server's flag key to a drawable by exact, case-sensitive match, so "India" would
        // get the default image; "random" has its own image, and every key not listed falls back
        // to the unknown-flag image.
        switch (flag){
            case "india":return R.drawable.ic_flag_india;
            case "japan":return R.drawable.ic_flag_japan;
            case "russia":return R.drawable.ic_flag_russia;
            case "southkorea":return R.drawable.ic_flag_south_korea;
            case "thailand":return R.drawable.ic_flag_thailand;
            case "vietnam":return R.drawable.ic_flag_vietnam;

            case "unitedstates": return R.drawable.ic_flag_united_states;
            case "unitedkingdom": return R.drawable.ic_flag_united_kingdom;
            case "singapore": return R.drawable.ic_flag_singapore;

            case "france": return R.drawable.ic_flag_france;
            case "germany": return R.drawable.ic_flag_germany;
            case "canada": return R.drawable.ic_flag_canada;
            case "luxemburg": return R.drawable.ic_flag_luxemburg;
            case "netherlands": return R.drawable.ic_flag_netherlands;
            case "spain": return R.drawable.ic_flag_spain;
            case "finland": return R.drawable.ic_flag_finland;
            case "poland": return R.drawable.ic_flag_poland;

            case "australia": return R.drawable.ic_flag_australia;
            case "italy": return R.drawable.ic_flag_italy;
            case "random": return R.drawable.random;

            // Assume Mali
            default: return R.drawable.ic_flag_unknown_mali;
        }
    }

    private int getSignal(int signal){
        // Values 1 to 3 get matching bar icons; every other value, including 0 and 4, gets the
        // four-bar icon.
        switch (signal){
            case 3: return R.drawable.signal_three;
            case 2: return R.drawable.signal_two;
            case 1: return R.drawable.signal_one;
            default: return R.drawable.signal_four;
        }
    }
}
