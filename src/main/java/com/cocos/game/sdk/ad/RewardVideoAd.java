/*
 * Loads and plays rewarded videos through the ad SDK and reports each outcome to the game script
 * as videoCallback with a result code. init creates the native loader, and it must run before any
 * load. A show request plays a cached ad at once; otherwise it marks a pending show and loads one
 * using the data argument as the code id. When loading finishes, the pending show plays it. When a
 * played ad ends through reward, skip or error, the cached ad is cleared and another load starts
 * with the last code id. The state these paths share is the cached ad, the loading flag, the
 * pending-show flag and that code id.
 */
package com.cocos.game.sdk.ad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cocos.game.sdk.SDKHelper;
import com.cocos.game.sdk.util.SDKUtil;
import com.cocos.lib.CocosActivity;

import java.util.HashMap;

/**
 * @Describe 激励视频广告
 */
public class RewardVideoAd {
    private String TAG="SDKHelper";
    private static RewardVideoAd mInstace = null;
    private CocosActivity mainActive = null;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set once a load has been issued and cleared in onError and onRewardVideoCached; while it is
     * true, further preload calls return early.
     */
    private boolean isLoadingAd;
    /**
     * The code id of the last load that was started, reused to reload after each played ad ends.
     */
    private String preCode="";
    private void callback(final int code) {
        // Builds a one-entry map, for example {code: 1} for a reward or {code: -1} for a failure.
        SDKUtil.callbackCocos("videoCallback", new HashMap<String, Object>() {{
            put("code", code);
        }});
    }

    /**
     * 激励视频广告实例
     */
    public static RewardVideoAd getInstance() {
        if (mInstace == null) {
            mInstace = new RewardVideoAd();
        }
        return mInstace;
    }

    /**
     * 初始化
     *
     * @param activity 主Activity
     */
    public void init(Context activity) {
        // APP主类
        mainActive = (CocosActivity) activity;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * Marks a pending show request, so a finished load plays the ad and a failed load reports
     * Failed.
     */
    private boolean isShow=false;
    public void showRewardVideoAd(String data) {
        Log.e(TAG, "showRewardVideoAd 播放广告"+data);
        if (mttRewardVideoAd != null) {
            showAd();
        }
        else{
            // Set before the load starts so that the load callbacks can see the pending request.
            isShow=true;
            PreloadRewardVideoAd(data);
        }
    }

    private void showAd(){
        Log.e(TAG, "showAd "+isLoadingAd);
        // Cleared first so that the reload started by the end callbacks only caches the next ad
        // and does not play it.
        isShow=false;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                    Log.e(TAG, "RewardVideoAd close");
                    // The ad is dropped before the reload, so a show request made meanwhile waits
                    // for the new load instead of replaying this one.
                    mttRewardVideoAd=null;
                    // rewardVerify true gives Succ (1); false gives Failed (-1).
                    callback(rewardVerify?AdConst.Succ:AdConst.Failed);
                    PreloadRewardVideoAd(preCode);
                }

                //跳过视频
                @Override
                public void onSkippedVideo() {
                    mttRewardVideoAd=null;
                    callback(AdConst.Failed);
                    PreloadRewardVideoAd(preCode);
                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {
                    mttRewardVideoAd=null;
                    callback(AdConst.Failed);
                    PreloadRewardVideoAd(preCode);
                    // The user also sees a short busy message, besides the Failed code sent to the
                    // script.
                    SDKHelper.ShowToast("广告繁忙，请稍后再试");
                }
            });
            //该方法直接展示广告
            mttRewardVideoAd.showRewardVideoAd(mainActive, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    //预加载广告
    public void PreloadRewardVideoAd(String code_id) {
        Log.e(TAG, "预加载广告"+code_id);
        // While a load is running the call returns here, so preCode keeps the earlier id and a
        // different code id passed now is not used.
        if(isLoadingAd&&mTTAdNative!=null){
            return;
        }

        preCode=code_id;
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(code_id)
            .setExpressViewAcceptedSize(500,500)
            .setUserID("tag123")
            .setMediaExtra("media_extra")
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build();
        //load广告，在load回调onRewardVideoCached里，展示广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                isLoadingAd=false;
                // isShow stays set after a failure, so the next load that succeeds plays its ad at
                // once.
                if(isShow)callback(AdConst.Failed);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                isLoadingAd=false;

                mttRewardVideoAd=ad;
                // A cached ad is played at once only if a show request is waiting; otherwise it is
                // kept for the next request.
                if(isShow)showAd();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
        // Set after the load call is issued; the listener above clears it when the load ends.
        isLoadingAd=true;
    }
}
