// Stand-in for Google Mobile Ads' reward: the stand-in's reward carries nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
