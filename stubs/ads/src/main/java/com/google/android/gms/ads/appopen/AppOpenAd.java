/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads; its 25.x artifacts carry no classes here and
 * play-services-ads-api is not served). An ad service is not rebuilt: an app-open ad is a plain placeholder,
 * a full-screen "Ad" that the user taps away. Only the members the app calls are present.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    /** Answers on the main thread, as the SDK does, with a placeholder ad. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new PlaceholderAd()));
    }

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    /** Shows "Ad" over the whole screen and reports it shown, then dismissed when the user taps it or goes back. */
    private static final class PlaceholderAd extends AppOpenAd {
        private FullScreenContentCallback callback;

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setTextSize(48);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> {
                if (callback != null) callback.onAdDismissedFullScreenContent();
            });
            dialog.show();
            if (callback != null) callback.onAdShowedFullScreenContent();
        }
    }
}
