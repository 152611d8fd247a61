// Stand-in for the ad SDK's MobileAds, which no registry here serves: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus initializationStatus);
    }

    public static class InitializationStatus {
        @Override
        public String toString() {
            return "InitializationStatus(stand-in)";
        }
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; the SDK calls back when initialization ends.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
