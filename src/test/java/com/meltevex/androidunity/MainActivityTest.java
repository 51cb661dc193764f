/*
 * Tests MainActivity under Robolectric by acting as the Unity game that drives it. Each test picks
 * the ad networks through the system properties that RunLib reads, starts the activity, hands over
 * ids through the static setters, and calls Load. The ad classes report their loads through
 * runnables posted to the main looper, so tests drain the looper with idle before checking
 * results. Messages to the game are read back from the "Unity" log tag, and full-screen ads are
 * read back from the latest shown dialog.
 */
package com.meltevex.androidunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.concurrent.Executors;

import com.google.android.gms.ads.AdView;
import com.smaato.soma.BannerView;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Matches the ca-app-pub-digits/digits pattern that AdView, InterstitialAd and RewardedVideoAd
     * here accept as loadable.
     */
    private static final String ADMOB = "ca-app-pub-1234567890123456/1234567890";

    /**
     * System properties are JVM-wide, so they are cleared after each test; otherwise one test's
     * network choice would carry into the next, and tests that set nothing would not read "".
     */
    @After
    public void clearConfig() {
        System.clearProperty("runlib.adFull");
        System.clearProperty("runlib.adStatus");
    }

    /**
     * Sets the network choice before the activity starts, then sets ids after setup; Load is left
     * to the caller so a test can change ids or connectivity first.
     */
    private static MainActivity launch(String adFull, String adStatus) {
        System.setProperty("runlib.adFull", adFull);
        System.setProperty("runlib.adStatus", adStatus);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.SetAppInfor("app-1", "Zombies");
        MainActivity.SetAdmobInfor(ADMOB, ADMOB, ADMOB);
        MainActivity.SetSmaatoInfor("1100012345", "130012345");
        MainActivity.SetAdBuddizInfor("key-1");
        return activity;
    }

    /**
     * The idle after Load runs the posted load results, so the ads count as loaded once this
     * returns.
     */
    private static MainActivity loaded(String adFull, String adStatus) {
        MainActivity activity = launch(adFull, adStatus);
        MainActivity.Load();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper; FullScreenAd.later posts each load result there,
     * so without this call no ad finishes loading.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * UnitySendMessage logs "object.method(message)", so a call ("IdtvPlugin", "VideoAdLoaded",
     * "") shows here as "IdtvPlugin.VideoAdLoaded()\n".
     */
    private static String game() {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.append(item.msg).append('\n');
        }
        return messages.toString();
    }

    /**
     * FullScreenAd.show makes one View the dialog's whole content, so child 0 of
     * android.R.id.content is the ad view that holds the click listener.
     */
    private static View shownFullAd() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startKeepsScreenOnOverlaysGameAndRequestsVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so a non-zero masked value means the
        // flag is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Index 1 comes after the UnityPlayer at index 0, so the ads region is drawn above the
        // game.
        assertEquals(activity.adsRegion, content.getChildAt(1));
        // With no ids set and no Load, the test expects exactly one message to reach the game, a
        // failed video load.
        assertEquals("IdtvPlugin.VideoAdFailedToLoad()\n", game());
    }

    @Test
    public void configuredIdsReachTheAdsThatLoad() {
        MainActivity activity = loaded("8", "2");
        // AdView sets a background only when its id matches the pattern, so a non-null background
        // shows that ADMOB reached the banner.
        assertNotNull(activity.adsRegion.getChildAt(0).getBackground());
        MainActivity.ShowFullAds();
        MainActivity.ShowFullAds();
        idle();
        // Interstitial.show clears ready on each show, so two dialogs show that the second call
        // still found an ad ready.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        MainActivity.ShowVideoAds();
        idle();
        assertTrue(game().endsWith("IdtvPlugin.VideoAdLoaded()\n"));
    }

    @Test
    public void loadOnlineSetsUpRunLibAndAddsAdsPerConfigOnce() {
        MainActivity activity = loaded("", "8");
        // This is the second Load; the test expects it to add neither a second RunLib setup nor a
        // second banner.
        MainActivity.Load();
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("RunLib").size());
        // RunLib.setup logs "setup" followed by its arguments, separated by spaces, so this line
        // pins what MainActivity passes, with app-1 from SetAppInfor first.
        assertEquals("setup app-1 IDTV_Android Unity GooglePlay pu", ShadowLog.getLogsForTag("RunLib").get(0).msg);
        assertEquals(1, activity.adsRegion.getChildCount());
        assertTrue(activity.adsRegion.getChildAt(0) instanceof BannerView);
        // An empty adFull is expected to still load the AdMob full-screen ad.
        assertTrue(activity.fullAdmob.isLoaded());
    }

    @Test
    public void emptyBannerTypeFallsBackToAdmobAndAdBuddizAddsNoBanner() {
        assertTrue(loaded("8", "").adsRegion.getChildAt(0) instanceof AdView);
        // adStatus "4" is expected to add no banner view at all.
        assertEquals(0, loaded("2", "4").adsRegion.getChildCount());
    }

    @Test
    public void loadOfflineIsRetriedOnConnectivityChange() {
        MainActivity activity = launch("", "");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With a null active network, the activity should see itself as offline during Load; the
        // saved network is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity.Load();
        idle();
        assertEquals(0, activity.adsRegion.getChildCount());
        assertNull(activity.fullAdmob);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // fullAdmob is still null here; the test only requires that this call does not throw.
        MainActivity.ShowFullAds();
        idle();
        // The connectivity broadcast is expected to redo the skipped Load, now online.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, activity.adsRegion.getChildCount());
        assertTrue(activity.fullAdmob.isLoaded());
    }

    @Test
    public void setPositionPinsBannerToTopOrBottomCentred() throws Exception {
        MainActivity activity = loaded("2", "2");
        // The call runs on a background thread, and get waits for it and rethrows any failure; the
        // following idle runs whatever it posted to the main thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            public void run() {
                MainActivity.SetPosition(false);
            }
        }).get();
        idle();
        int[] rules = ((RelativeLayout.LayoutParams) activity.adsRegion.getChildAt(0).getLayoutParams()).getRules();
        // getRules is indexed by rule verb: 0 means the rule is absent, and RelativeLayout.TRUE
        // means it is set.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        // On the main test thread, the change is expected to apply at once, with no idle.
        MainActivity.SetPosition(true);
        rules = ((RelativeLayout.LayoutParams) activity.adsRegion.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void setBannerTypeSizesOnlyLaterBanners() {
        MainActivity activity = launch("2", "2");
        MainActivity.SetBannerType(true);
        MainActivity.Load();
        idle();
        MainActivity.SetBannerType(false);
        // AdmobAddBanner is called directly, so the second banner picks up the banner type that is
        // current at that point.
        activity.AdmobAddBanner();
        float density = activity.getResources().getDisplayMetrics().density;
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        View smart = activity.adsRegion.getChildAt(0);
        View standard = activity.adsRegion.getChildAt(1);
        // A height spec of 0 is UNSPECIFIED; AdView's onMeasure ignores it and uses its AdSize
        // height instead.
        smart.measure(width, 0);
        standard.measure(width, 0);
        // SMART_BANNER has width -1, so it takes the full exact width of 1000.
        assertEquals(1000, smart.getMeasuredWidth());
        // BANNER is 320 by 50 dp, scaled by density; at density 2.0 that is 640 by 100 pixels.
        assertEquals(Math.round(320 * density), standard.getMeasuredWidth());
        assertEquals(Math.round(50 * density), standard.getMeasuredHeight());
    }

    @Test
    public void showAndHideBannerAds() {
        MainActivity activity = loaded("2", "2");
        MainActivity.HideBannerAds();
        // The test expects INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.adsRegion.getVisibility());
        MainActivity.ShowBannerAds();
        assertEquals(View.VISIBLE, activity.adsRegion.getVisibility());
    }

    @Test
    public void showFullAdsShowsTheConfiguredNetworksAd() {
        for (String network : new String[] {"2", "4", "8"}) {
            // Dialogs from earlier loop rounds stay in the shown list, so each round compares
            // against its own starting count.
            int shown = ShadowDialog.getShownDialogs().size();
            loaded(network, "4");
            MainActivity.ShowFullAds();
            idle();
            assertEquals(network, shown + 1, ShadowDialog.getShownDialogs().size());
            assertTrue(network, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void fullAdThatIsNotLoadedLoadsAgainInsteadOfShowing() {
        MainActivity activity = launch("2", "4");
        // This full-ad id has no digits, so the pattern fails and the full ad fails to load during
        // Load.
        MainActivity.SetAdmobInfor(ADMOB, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ADMOB);
        MainActivity.Load();
        idle();
        MainActivity.SetAdmobInfor(ADMOB, ADMOB, ADMOB);
        MainActivity.ShowFullAds();
        idle();
        // The test expects no dialog; instead, the unloaded ad should load again with the ids
        // restored above.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.fullAdmob.isLoaded());
    }

    @Test
    public void showVideoAdsShowsLoadedVideoElseRequestsOneEvenWhileLoading() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // This runs before idle, while the start-up video load is still pending.
        MainActivity.ShowVideoAds();
        MainActivity.SetAdmobInfor(ADMOB, ADMOB, ADMOB);
        MainActivity.ShowVideoAds();
        idle();
        MainActivity.ShowVideoAds();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The trace runs in this order: start-up fails; the call after SetAdmobInfor loads a
        // video; the third call shows it, giving opened and started; the dismissal gives the
        // reward and the close; and a new load follows.
        assertTrue(game().endsWith("IdtvPlugin.VideoAdFailedToLoad()\nIdtvPlugin.VideoAdLoaded()\n"
                + "IdtvPlugin.VideoAdOpened()\nIdtvPlugin.VideoStarted()\nIdtvPlugin.onRewarded()\n"
                + "IdtvPlugin.VideoAdClosed()\nIdtvPlugin.VideoAdLoaded()\n"));
    }

    @Test
    public void clickOnAnyNetworksAdSendsAdsClick() {
        // Log lines persist through the whole test, so clicks accumulates across the networks
        // instead of resetting.
        int clicks = 0;
        for (String network : new String[] {"2", "4", "8"}) {
            MainActivity activity = loaded(network, network);
            MainActivity.ShowFullAds();
            idle();
            shownFullAd().performClick();
            clicks++;
            // adStatus "4" adds no banner, so in that round only the full-screen ad is clicked.
            if (activity.adsRegion.getChildCount() > 0) {
                activity.adsRegion.getChildAt(0).performClick();
                clicks++;
            }
            // Splitting on the marker gives one more piece than the number of matches: for example
            // "a X b X c" gives 3 pieces for 2 matches. The trailing "()\n" keeps the last piece
            // non-empty, so split drops nothing.
            assertEquals(network, clicks, game().split("MainCamera.AdsClick").length - 1);
        }
    }

    @Test
    public void rateAppOpensMarketPage() {
        MainActivity activity = launch("", "");
        MainActivity.RateApp();
        // getNextStartedActivity returns the intent from the activity's most recent startActivity
        // that has not been read yet.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.meltevex.PlantasContraZombies", rate.getDataString());
    }

    @Test
    public void shareTextOpensShareChooser() {
        MainActivity activity = launch("", "");
        MainActivity.ShareText();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The subject uses the name "Zombies" given to SetAppInfor in launch.
        assertEquals("Let's play Zombies", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.meltevex.PlantasContraZombies",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
