/*
 * Application subclass that, after the base class's onCreate, starts the TTAdSdk advertising
 * library with a fixed configuration and logs whether its initialization succeeded or failed.
 */
package com.cocos.game.sdk;

import android.support.multidex.MultiDexApplication;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class MyMultiDexApplication extends MultiDexApplication {
    public static final String TAG = "SDKHelper";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"MyMultiDexApplication 初始化");
        // The outcome arrives later through InitCallback, and both branches only write a log line,
        // so a failed initialization does not stop the app from starting.
        TTAdSdk.init(getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useTextureView(true)
                        .appName("仙界幸存者")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .asyncInit(true)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.e(TAG,"穿山甲初始化失败  "+code+"  "+msg);
                    }

                    @Override
                    public void success() {
                        Log.e(TAG,"穿山甲初始化成功");
                    }
                });

    }


}
