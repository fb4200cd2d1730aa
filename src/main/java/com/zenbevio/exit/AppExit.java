package com.zenbevio.exit;

import android.content.Context;

public class AppExit {
    public static void exitApp(Context context) {
    }
}
