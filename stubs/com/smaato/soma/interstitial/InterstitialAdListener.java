// Stand-in for Smaato's full-screen ad listener.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillShow();

    void onFailedToLoadAd();

    void onWillOpenLandingPage();

    void onWillClose();
}
