/*
 * Connects a Unity game to three ad SDKs and to a few Android share and store intents. Unity calls
 * the static methods, which reach the one activity through the static instance and post UI work
 * with runOnUiThread; ad callbacks report back with UnityPlayer.UnitySendMessage. onCreate lays an
 * empty full-screen RelativeLayout over the game for banners and starts loading a rewarded video.
 * Banners and interstitials wait for Load, so the Set...Infor methods should be called before it.
 * LoadAds reads the network codes from RunLib, AddBanner and AddFull pick an SDK by the codes "2",
 * "4" and "8", and ShowFull later dispatches on the same fullType code.
 */
package com.meltevex.androidunity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ppwiclib.atools.RunLib;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.exception.ClosingLandingPageFailed;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Assigned in onCreate. Every static bridge method dereferences it, so Unity must not call
     * them before the activity has been created.
     */
    public static MainActivity instance;
    /**
     * An overlay laid over the Unity view by addContentView. Banner views become its children, and
     * ShowBannerAds and HideBannerAds toggle the visibility of this region, not of the banner
     * itself.
     */
    public RelativeLayout adsRegion;
    private String appId;
    private String appName;
    /**
     * Set to true the first time LoadAds passes its online check and never cleared, so banners and
     * interstitials are set up at most once for each activity instance.
     */
    private boolean isLoaded;
    /**
     * Filled by LoadConfig from RunLib, so it stays null until LoadAds succeeds. AddBanner treats
     * an empty value as "2", and a code matching no case adds no banner.
     */
    private String bannerType;
    private String fullType;
    // Admob
    private String admobBannerId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Both defaults are replaced by SetAdmobInfor. The ids are read only when a banner or
     * interstitial is built, so the setter has to run before Load.
     */
    private String admobFullId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * The first rewarded request in onCreate uses whatever value this field holds at that moment.
     * Every later loadRewardedVideoAd call reads the field again.
     */
    private String admobVideoId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Read only when AdmobAddBanner builds its AdView, so a SetBannerType call made after the
     * banner exists does not change it.
     */
    private AdSize admobBannerSize = AdSize.BANNER;
    public InterstitialAd fullAdmob;
    // Smaato
    private String smaatoPublisherId = "0000000000";
    /**
     * Kept as strings and parsed with Integer.parseInt each time a Smaato view is built, so a
     * non-numeric value throws NumberFormatException at that point.
     */
    private String smaatoAdspaceId = "000000000";
    public Interstitial interstitial;
    /**
     * Set by SmaatoShowFull when no interstitial is ready, and cleared in onReadyToShow once the
     * ad that arrives has been shown.
     */
    private boolean smaatoShowRequested;
    // AdBuddiz
    private String adbuddizId = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
    /**
     * Chooses the edge that ApplyPosition aligns the banner to: true for the top, false for the
     * bottom.
     */
    private boolean isTop = true;

    /**
     * Non-null only while a receiver is registered, so NetLoadAgain and onDestroy unregister each
     * receiver once.
     */
    private MyConnectivityListener connListener = null;
    private IntentFilter connIntentFilter = null;

    private RewardedVideoAd mAd;
    /**
     * True while a rewarded request is in flight. It is cleared by the loaded and failed
     * callbacks, and also by ShowVideoAds, so that the next loadRewardedVideoAd call sends a new
     * request.
     */
    private boolean mIsRewardedVideoLoading;
    /**
     * Guards the check-and-set of mIsRewardedVideoLoading in loadRewardedVideoAd.
     */
    private final Object mLock = new Object();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        instance = this;


        // Keeps the display awake while the game runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adsRegion = new RelativeLayout(this);
        RelativeLayout.LayoutParams param = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView adds the region on top of the existing content instead of replacing it.
        // Matching the parent in both directions lets a child align to either the top or the
        // bottom edge.
        addContentView(adsRegion, param);

        // Rewarded video is set up here, apart from Load, with no online check, so it does not
        // depend on RunLib or on the connectivity receiver.
        AddVideoAds();
    }

    /**
     * Builds full-width, wrap-height params aligned to the chosen edge and centred horizontally.
     * Only child 0 is moved, so before any banner exists this does nothing, and AddBanner calls it
     * again once a banner has been added.
     */
    private void ApplyPosition()
    {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP: RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if(adsRegion.getChildAt(0) !=null) {
            adsRegion.getChildAt(0).setLayoutParams(params);
        }
    }

    private void LoadAds()
    {
        // When offline, nothing happens here. The receiver registered by NetLoadAgain calls this
        // method again on the next connectivity change, and isLoaded stops any repeat after the
        // first pass.
        if(isOnline() && !isLoaded) {
            isLoaded = true;
            // Runs before LoadConfig, which then reads the ad choices from RunLib.
            RunLib.setup(this, appId, "IDTV_" + getApplicationInfo().loadLabel(getPackageManager()).toString(),"GooglePlay", "pu");
            LoadConfig();
            AddBanner();
            AddFull();

        }
    }

    private void LoadConfig()
    {
        fullType = RunLib.getAdFull();
        // String.valueOf turns the status into text so AddBanner can switch on strings as AddFull
        // does; for example, a status of 8 becomes "8" and takes the Smaato banner path.
        bannerType = String.valueOf(RunLib.getAdStatus());
    }

    private void AddVideoAds()
    {
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        // Each callback forwards its event by name to the Unity object "IdtvPlugin". Only the
        // loaded and failed callbacks clear the loading flag.
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoAdLoaded", "");
                mIsRewardedVideoLoading = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {

                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoAdOpened", "");
            }

            @Override
            public void onRewardedVideoStarted() {

                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoStarted", "");
            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Requests the next video right after the previous one closes, so one is ready for
                // the following ShowVideoAds. The flag was already cleared when that ad loaded, so
                // the request goes through.
                loadRewardedVideoAd();
                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoAdClosed", "");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                UnityPlayer.UnitySendMessage("IdtvPlugin", "onRewarded", "");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoAdLeftApplication", "");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                UnityPlayer.UnitySendMessage("IdtvPlugin", "VideoAdFailedToLoad", "");
                mIsRewardedVideoLoading = false;
            }
        });
        loadRewardedVideoAd();
    }
    private void loadRewardedVideoAd() {
        // Check-and-set happens inside the lock, so overlapping calls start only one request; a
        // call made while a request is in flight returns without doing anything.
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;
                Bundle extras = new Bundle();
                // Passed to the AdMob adapter as network extras through addNetworkExtrasBundle.
                extras.putBoolean("_noRefresh", true);

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                mAd.loadAd(admobVideoId, adRequest);
            }
        }
    }

    private void AddFull()
    {
        if(isOnline()) {
            // An empty code falls back to "2", the AdMob interstitial. Any other code that matches
            // no case loads nothing.
            if ("".equals(fullType)) {
                fullType = "2";
            }
            switch (fullType) {
                case "2":
                    AdmobInitFull();
                    break;

                case "4":
                    AdBuddizInitFull();
                    break;
                case "8":
                    SmaatoInitFull();
                    break;
            }
        }
    }

    /**
     * Dispatches on the same codes as AddFull. Each show method starts or retries a load itself
     * when no ad is ready.
     */
    private void ShowFull()
    {
        // fullType stays null until LoadAds has filled it, and then there is no ad to show.
        if(isOnline() && fullType != null) {
            switch (fullType) {
                case "2":
                    AdmobShowFull();
                    break;
                case "4":
                    AdBuddizShowFull();
                    break;
                case "8":
                    SmaatoShowFull();
                    break;

            }
        }
    }

    private void AddBanner()
    {
        if(isOnline()) {
            if ("".equals(bannerType)) {
                bannerType = "2";
            }
            switch (bannerType) {
                case "2":
                    AdmobAddBanner();
                    break;
                case "4":

                    break;
                case "8":
                    SmaatoAddBanner();
                    break;
            }
            // Layout rules are applied after the banner is added, because ApplyPosition only
            // positions child 0 of adsRegion.
            ApplyPosition();
        }
    }

    /**
     * Every click callback from the three SDKs ends up here and sends "AdsClick" to the Unity
     * object "MainCamera".
     */
    public void AdsClick() {
        UnityPlayer.UnitySendMessage("MainCamera", "AdsClick", "");
    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Registered by NetLoadAgain for connectivity broadcasts; each broadcast retries LoadAds.
     */
    protected class MyConnectivityListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //try again
            LoadAds();

        }
    }

    public void NetLoadAgain() {
        connIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call replaces the receiver of the previous one; every connectivity change then
        // calls LoadAds, which returns at once after the first success.
        if (connListener != null) {
            unregisterReceiver(connListener);
        }
        connListener = new MyConnectivityListener();
        registerReceiver(connListener, connIntentFilter);
    }

    /**
     * Unregisters the receiver before the activity is torn down so it is not left registered, and
     * clears the field so no second unregister happens.
     */
    @Override
    protected void onDestroy() {
        if (connListener != null) {
            unregisterReceiver(connListener);
            connListener = null;
        }
        super.onDestroy();
    }


    /**
     * Posted to the UI thread because LoadAds builds views. Loading is tried once right away, then
     * the receiver is registered to retry on later connectivity changes.
     */
    public static void Load() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                instance.LoadAds();
                instance.NetLoadAgain();
            }
        });
    }


    /**
     * Only stores the values. appId is used by LoadAds and appName by ShareText, so this should
     * run before Load.
     */
    public static void SetAppInfor(String appId, String appName) {
        Log.d("App id: ", appId);
        Log.d("App name: ", appName);
        instance.appId = appId;
        instance.appName = appName;
    }

    /**
     * Stores ids for views built later; banners or interstitials that already exist keep the ids
     * they were built with.
     */
    public static void SetAdmobInfor(String bannerId, String fullId,String videoId) {
        Log.d("Admob banner id: ", bannerId);
        Log.d("Admob full id: ", fullId);
        Log.d("Admob video id", videoId);
        instance.admobBannerId = bannerId;
        instance.admobFullId = fullId;
        instance.admobVideoId = videoId;
    }

    public static void SetSmaatoInfor(String smaatoPublisherId, String smaatoAdspaceId) {
        Log.d("Smaato Publisher: ", smaatoPublisherId);
        Log.d("Smaato Adspace: ", smaatoAdspaceId);
        instance.smaatoPublisherId = smaatoPublisherId;
        instance.smaatoAdspaceId = smaatoAdspaceId;
    }

    public static void SetAdBuddizInfor(String adbuddizId) {
        Log.d("adbuddizId: ", adbuddizId);
        instance.adbuddizId = adbuddizId;
    }

    /**
     * Stores the edge and re-applies it on the UI thread to a banner already present.
     */
    public static void SetPosition(boolean isTop){
        // The field is written on the calling thread, and the layout change is posted to the UI
        // thread, where views may be touched.
        instance.isTop = isTop;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                instance.ApplyPosition();
            }
        });
    }
    /**
     * Takes effect only for a banner built after this call, because AdmobAddBanner reads the size
     * when it creates its view.
     */
    public static void SetBannerType(boolean isSmartBanner){
        if(isSmartBanner){
            instance.admobBannerSize = AdSize.SMART_BANNER;
        }
        else {
            instance.admobBannerSize = AdSize.BANNER;
        }
    }

    public static void ShowFullAds() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                instance.ShowFull();
            }
        });
    }
    public static void ShowVideoAds() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                // When no ad is ready, the show request is not kept. The flag is forced to false
                // so a new request starts even if an earlier one is still pending, and Unity has
                // to call again once VideoAdLoaded arrives.
                if(instance.mAd.isLoaded()) {
                    instance.mAd.show();
                }
                else{

                    instance.mIsRewardedVideoLoading = false;
                    instance.loadRewardedVideoAd();
                }
            }
        });
    }

    public static void ShowBannerAds() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Log.d("Ads: ", "Show banner");
                instance.adsRegion.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void HideBannerAds() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Log.d("Ads: ", "Hide banner");
                // Hides the whole overlay, with any banner inside it, while leaving the views in
                // place for ShowBannerAds.
                instance.adsRegion.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void RateApp() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Intent rate = new Intent(Intent.ACTION_VIEW);
                // The market scheme opens the store app directly; without one there is nothing to open.
                rate.setData(Uri.parse("market://details?id=" + instance.getPackageName()));
                try {
                    instance.startActivity(rate);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    public static void ShareText() {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                String link = "https://play.google.com/store/apps/details?id="+instance.getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // If SetAppInfor was never called, string concatenation turns the null appName
                // into the text "null".
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Let's play "+instance.appName );
                sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
                // The chooser lets the user pick the app that receives the text.
                instance.startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
    }

    /**
     * The banner is added to adsRegion, where AddBanner then positions it. The listener treats
     * leaving the app as a click.
     */
    public void AdmobAddBanner() {
        if (isOnline()) {
            final AdView banner = new AdView(this);
            banner.setAdUnitId(admobBannerId);
            banner.setAdSize(admobBannerSize);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            banner.loadAd(adRequest);
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdsClick();
                }
            });
            adsRegion.addView(banner);

        }
    }

    /**
     * Each call builds a new InterstitialAd and replaces the previous reference, so only the most
     * recent load can be shown.
     */
    public void AdmobInitFull() {

        if (isOnline()) {

            fullAdmob = new InterstitialAd(this);
            fullAdmob.setAdUnitId(admobFullId);
            fullAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdsClick();
                }
            });
            AdRequest adRequest = new AdRequest.Builder()

                    .build();
            fullAdmob.loadAd(adRequest);

        }
    }

    public void AdmobShowFull() {

        if (isOnline()) {
            Log.d("Ads: ", "Show full admob");
            // When nothing is loaded, a new load starts, but the request to show is not
            // remembered, so the ad appears only on a later ShowFullAds call, unlike the Smaato
            // path.
            if (fullAdmob != null && fullAdmob.isLoaded()) {

                fullAdmob.show();
            } else {
                AdmobInitFull();
            }
        }
    }

    //Smaato
    public void SmaatoAddBanner() {
        if (isOnline()) {
            final BannerView banner = new BannerView(this);
            // The banner is given a fixed 320 by 50 size, whatever value SetBannerType has set.
            banner.getAdSettings().setBannerWidth(320);
            banner.getAdSettings().setBannerHeight(50);

            banner.getAdSettings().setPublisherId(Integer.parseInt(smaatoPublisherId));
            banner.getAdSettings().setAdspaceId(Integer.parseInt(smaatoAdspaceId));


            // The view requests new banners on its own with a frequency value of 60, after the
            // first asyncLoadNewBanner call.
            banner.setAutoReloadEnabled(true);
            banner.setAutoReloadFrequency(60);

            banner.setBannerStateListener(new BannerStateListener() {
                @Override
                public void onWillOpenLandingPage(BaseView baseView) {
                    AdsClick();
                }

                @Override
                public void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed {

                }
            });
            adsRegion.addView(banner);
            banner.asyncLoadNewBanner();

        }
    }

    public void SmaatoShowFull() {

        if (isOnline()) {
            if (interstitial != null && interstitial.isInterstitialReady()) {

                interstitial.show();
            } else {
                // Marks the show as pending so that onReadyToShow displays the ad as soon as the
                // new load finishes.
                smaatoShowRequested = true;
                SmaatoInitFull();
            }
        }
    }

    public void SmaatoInitFull() {

        if (isOnline()) {
            Log.d("Smaato: ", "Smaato Init full");

            // Replaces any earlier interstitial. onReadyToShow reads this field when it runs, so
            // it shows whichever instance is current at that time.
            interstitial = new Interstitial(this);
            interstitial.getAdSettings().setPublisherId(Integer.parseInt(smaatoPublisherId));
            interstitial.getAdSettings().setAdspaceId(Integer.parseInt(smaatoAdspaceId));

            interstitial.setInterstitialAdListener(new InterstitialAdListener() {
                @Override
                public void onReadyToShow() {
                    Log.d("Smaato: ", "Smaato Init Show");
                    // Only a load started from SmaatoShowFull shows itself as soon as it is ready;
                    // the one preloaded by AddFull waits for a show request.
                    if (smaatoShowRequested) {
                        smaatoShowRequested = false;
                        interstitial.show();
                    }
                }

                @Override
                public void onWillShow() {

                }

                @Override
                public void onFailedToLoadAd() {

                }

                @Override
                public void onWillOpenLandingPage() {
                    AdsClick();
                }

                @Override
                public void onWillClose() {
                }
            });
            interstitial.asyncLoadNewBanner();

        }
    }
    //Ad Buddiz
    public void AdBuddizInitFull() {

        if (isOnline()) {
            // The publisher key is set before caching starts. The delegate only forwards clicks;
            // the other events are ignored.
            AdBuddiz.setPublisherKey(adbuddizId);
            AdBuddiz.cacheAds(this);
            AdBuddiz.setDelegate(new AdBuddizDelegate() {
                @Override
                public void didCacheAd() {

                }

                @Override
                public void didShowAd() {

                }

                @Override
                public void didFailToShowAd(AdBuddizError adBuddizError) {


                }

                @Override
                public void didClick() {
                    AdsClick();
                }

                @Override
                public void didHideAd() {

                }
            });

        }
    }

    public void AdBuddizShowFull() {
        if (isOnline()) {
            // No readiness check is made here; the SDK shows whatever it has cached.
            AdBuddiz.showAd(this);
        }
    }
}
