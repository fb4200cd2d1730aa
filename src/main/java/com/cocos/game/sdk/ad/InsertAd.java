/*
 * Answers an interstitial request by reporting a close result straight to the game script through
 * the JavaScript bridge. Only the first show request on the instance triggers this callback; later
 * requests only log.
 */
package com.cocos.game.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * @Describe 插屏
 */
public class InsertAd {
    private String TAG="SDKHelper";
    private static InsertAd mInstace = null;
    private CocosActivity mainActive = null;

    /**
     * Never reset, so at most one close callback is sent for the lifetime of the single instance.
     */
    private Boolean hasShown = false;

    /**
     * 获取插屏广告实例
     */
    public static InsertAd getInstance() {
        if (mInstace == null) {
            mInstace = new InsertAd();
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
     * 显示插屏广告
     */
    public void showInsertAd(String data) {
        Log.e(TAG, "显示插屏广告 "+data);

        if(hasShown){
            return;
        }
        // The flag is set before the callback is queued, so a repeated request cannot queue a
        // second one.
        hasShown = true;
        callback();

    }

    private void callback() {
        Log.e(TAG, "java开始回调cocos");
        // The script call is posted to the game thread rather than made on the caller's thread.
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                Log.e(TAG, "回调前");
                // The script finds the Root node's SDKCallback component and passes the escaped
                // JSON string {"code":0}, since Close is 0.
                CocosJavascriptJavaBridge.evalString("cc.find(\"Root\").getComponent(\"SDKCallback\").insertAdCloseCallback(\"{\\\"code\\\":"+ AdConst.Close+"}\")");
                Log.e(TAG, "回调完成："+"cc.find(\"Root\").getComponent(\"SDKCallback\").insertAdCloseCallback(\"{\\\"code\\\":"+ AdConst.Close+"}\")");
            }
        });
    }
}
