// Stand-in for AdBuddiz's error: the stand-in's own reasons.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
    NO_AD_CACHED
}
