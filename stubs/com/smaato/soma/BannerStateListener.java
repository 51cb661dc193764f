// Stand-in for Smaato's banner listener: a click on a shown banner calls onWillOpenLandingPage.
package com.smaato.soma;

import com.smaato.soma.exception.ClosingLandingPageFailed;

public interface BannerStateListener {
    void onWillOpenLandingPage(BaseView baseView);

    void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed;
}
