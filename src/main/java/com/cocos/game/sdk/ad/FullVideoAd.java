/*
 * Holds the game activity and gates full-screen video requests on the isCanShow flag. When the
 * flag allows it, showFullVideoAd only logs, and the data argument is not used.
 */
package com.cocos.game.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.cocos.lib.CocosActivity;

public class FullVideoAd {
    private String TAG="SDKHelper";
    private static FullVideoAd mInstace = null;
    private CocosActivity mainActive = null;
    /**
     * Starts true and is not changed here, so every call reaches the log line.
     */
    private Boolean isCanShow = true;
    /**
     * 获取全屏视频广告实例
     */
    public static FullVideoAd getInstance() {
        if (mInstace == null) {
            mInstace = new FullVideoAd();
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
    }

    /**
     * 显示全屏广告
     */
    public void showFullVideoAd(String data) {
        // Returns silently when blocked, so the caller gets no callback in that case.
        if(!isCanShow){
            return;
        }

        Log.e(TAG, "显示全屏视频广告");
    }
}
