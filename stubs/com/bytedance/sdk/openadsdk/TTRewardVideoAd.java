// Stand-in for the ad SDK (an ad service, not rebuilt here): only the members the game calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the whole video at once: shown, completed, rewarded, closed.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }
}
