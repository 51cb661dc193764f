// Stand-in for Google Mobile Ads' full-screen ad: a real-looking ad unit id loads it; shown once, it
// reports a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.FullScreenAd;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = adUnitId.matches("ca-app-pub-\\d+/\\d+");
        // No listener callback on load in this stub, unlike Google Mobile Ads, which calls
        // onAdLoaded or onAdFailedToLoad.
        FullScreenAd.later(new Runnable() {
            public void run() {
                loaded = valid;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            FullScreenAd.show(context, Color.rgb(66, 133, 244), new View.OnClickListener() {
                public void onClick(View v) {
                    adListener.onAdLeftApplication();
                }
            }, null);
        }
    }
}
