package com.zenbevio.exit;

import android.content.Context;
import android.os.Handler;

public class AppExit {
    public static void exitApp(Context context) {
        // Posted, so the caller's current work on the main thread finishes before the process ends.
        new Handler(context.getMainLooper()).post(new ExitTask());
    }
}
