// Stand-in for RunLib, the maker's ad-config service: the networks come from the system properties
// runlib.adFull and runlib.adStatus ("2" AdMob, "4" AdBuddiz, "8" Smaato; "" when unset).
package com.ppwiclib.atools;

import android.app.Activity;
import android.util.Log;

public final class RunLib {

    public static void setup(Activity activity, String appId, String appName, String store, String type) {
        Log.i("RunLib", "setup " + appId + " " + appName + " " + store + " " + type);
    }

    public static String getAdFull() {
        return System.getProperty("runlib.adFull", "");
    }

    public static String getAdStatus() {
        return System.getProperty("runlib.adStatus", "");
    }
}
