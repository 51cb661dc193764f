// Stand-in for AdBuddiz: a non-empty publisher key caches one full-screen ad, which shows once and
// reports a click and its close.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import adstub.FullScreenAd;

public final class AdBuddiz {
    private static String publisherKey;
    private static AdBuddizDelegate delegate;
    private static boolean cached;

    public static void setPublisherKey(String publisherKey) {
        AdBuddiz.publisherKey = publisherKey;
    }

    public static void setDelegate(AdBuddizDelegate delegate) {
        AdBuddiz.delegate = delegate;
    }

    public static void cacheAds(Activity activity) {
        final boolean valid = publisherKey != null && !publisherKey.isEmpty();
        FullScreenAd.later(new Runnable() {
            public void run() {
                cached = valid;
                if (valid) {
                    delegate.didCacheAd();
                }
            }
        });
    }

    public static void showAd(Activity activity) {
        if (!cached) {
            delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
            return;
        }
        cached = false;
        FullScreenAd.show(activity, Color.rgb(156, 39, 176), new View.OnClickListener() {
            public void onClick(View v) {
                delegate.didClick();
            }
        }, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                delegate.didHideAd();
            }
        });
        delegate.didShowAd();
    }
}
