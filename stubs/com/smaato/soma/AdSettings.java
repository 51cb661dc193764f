// Stand-in for Smaato's ad settings: the publisher and adspace ids, and a banner's size in dp.
package com.smaato.soma;

public class AdSettings {
    private long publisherId;
    private long adspaceId;
    int bannerWidth;
    int bannerHeight;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    /** An ad loads only for non-zero publisher and adspace ids. */
    public boolean hasIds() {
        return publisherId != 0 && adspaceId != 0;
    }
}
