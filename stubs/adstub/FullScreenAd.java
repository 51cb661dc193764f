// Helper of the ad networks' stand-ins (no network's own code): reports later on the main thread, and
// shows a full-screen ad as a plain solid view in a full-screen dialog.
package adstub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class FullScreenAd {

    public static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static void show(Context context, int color, View.OnClickListener onClick,
                            DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(onClick);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
