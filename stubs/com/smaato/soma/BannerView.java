// Stand-in for Smaato's banner: non-zero ids load it, and it then shows as a plain solid bar that
// reports a click; it measures to its settings' size. The stand-in's ad never changes, so auto reload
// is not simulated.
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.FullScreenAd;

public class BannerView extends BaseView {
    private final AdSettings adSettings = new AdSettings();
    private BannerStateListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void setAutoReloadFrequency(int seconds) {
    }

    public void setBannerStateListener(BannerStateListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        final boolean loaded = adSettings.hasIds();
        FullScreenAd.later(new Runnable() {
            public void run() {
                if (loaded) {
                    setBackgroundColor(Color.rgb(0, 150, 136));
                    setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            listener.onWillOpenLandingPage(BannerView.this);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSettings.bannerWidth * density),
                Math.round(adSettings.bannerHeight * density));
    }
}
