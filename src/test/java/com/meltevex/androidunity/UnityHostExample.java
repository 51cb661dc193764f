package com.meltevex.androidunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part against MainActivity and prints what the game receives.
 * Run with mvn test -Dtest=UnityHostExample (-Drunlib.adFull=... -Drunlib.adStatus=... pick the networks).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() {
        // Prints every log line, including each message to the game under the tag "Unity", as it
        // is written.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.SetAppInfor("1234567890", "Plantas Contra Zombies");
        MainActivity.SetAdmobInfor("ca-app-pub-1234567890123456/1111111111",
                "ca-app-pub-1234567890123456/2222222222", "ca-app-pub-1234567890123456/3333333333");
        MainActivity.SetSmaatoInfor("1100012345", "130012345");
        MainActivity.SetAdBuddizInfor("a1b2c3d4-e5f6-7a8b-9c0d-e1f2a3b4c5d6");
        MainActivity.SetPosition(false);
        MainActivity.SetBannerType(true);
        MainActivity.Load();
        idle();
        MainActivity.ShowBannerAds();
        MainActivity.ShowFullAds();
        idle();
        // The player taps the banner and the full-screen ad, then closes the ad.
        View banner = activity.adsRegion.getChildAt(0);
        // Which networks load depends on the properties, so a banner or full ad may be missing.
        if (banner != null) {
            banner.performClick();
        }
        Dialog full = ShadowDialog.getLatestDialog();
        if (full != null) {
            ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0).performClick();
            full.dismiss();
        }
        // The first call finds no video loaded and requests one; the second shows it, and the player closes it.
        MainActivity.ShowVideoAds();
        idle();
        MainActivity.ShowVideoAds();
        // If no video showed, the latest dialog is still the closed full ad, so only a new one is
        // dismissed.
        if (ShadowDialog.getLatestDialog() != full) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        idle();
        MainActivity.RateApp();
        printStarted(activity);
        MainActivity.ShareText();
        printStarted(activity);
    }

    /**
     * Takes the next started intent off the queue, so each call prints the one just started.
     */
    private static void printStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + intent + " " + intent.getData() + " " + intent.getExtras());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
