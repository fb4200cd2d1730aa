// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
