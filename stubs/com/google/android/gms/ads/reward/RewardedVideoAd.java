// Stand-in for Google Mobile Ads' rewarded video: a real-looking ad unit id loads it; shown once, it
// reports opened and started, a click, and on dismissal the reward and its close.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import adstub.FullScreenAd;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean valid = adUnitId.matches("ca-app-pub-\\d+/\\d+");
        FullScreenAd.later(new Runnable() {
            public void run() {
                loaded = valid;
                if (valid) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(0);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            FullScreenAd.show(context, Color.rgb(251, 188, 5), new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onRewardedVideoAdLeftApplication();
                }
            }, new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal grants the reward in this stub, unlike Google Mobile Ads,
                    // which rewards only a video that has played through.
                    listener.onRewarded(new RewardItem());
                    listener.onRewardedVideoAdClosed();
                }
            });
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }
}
