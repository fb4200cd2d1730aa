// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
// It answers later on the main thread, never inside the call, as the real SDK does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
