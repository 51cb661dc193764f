// Stand-in for Smaato's full-screen ad: non-zero ids load it; shown once, it reports a click and its
// close.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.smaato.soma.AdSettings;

import adstub.FullScreenAd;

public class Interstitial {
    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;
    private boolean ready;

    public Interstitial(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        final boolean valid = adSettings.hasIds();
        FullScreenAd.later(new Runnable() {
            public void run() {
                ready = valid;
                if (valid) {
                    listener.onReadyToShow();
                } else {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onWillShow();
            FullScreenAd.show(context, Color.rgb(0, 150, 136), new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onWillOpenLandingPage();
                }
            }, new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.onWillClose();
                }
            });
        }
    }
}
