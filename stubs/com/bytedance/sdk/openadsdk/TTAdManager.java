// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /**
     * An empty code id fails to load; any other id loads an ad that is cached at once.
     */
    public TTAdNative createAdNative(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        return (adSlot, listener) -> handler.post(() -> {
            if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
