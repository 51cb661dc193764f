// Stand-in for Google Mobile Ads' banner: a real-looking ad unit id loads it, and it then shows as a
// plain solid bar that reports a click; it measures to its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.FullScreenAd;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Id form alone decides here; Google's SDK fetches the ad from its servers.
        final boolean loaded = adUnitId.matches("ca-app-pub-\\d+/\\d+");
        FullScreenAd.later(new Runnable() {
            public void run() {
                if (loaded) {
                    setBackgroundColor(Color.rgb(66, 133, 244));
                    setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            adListener.onAdLeftApplication();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
