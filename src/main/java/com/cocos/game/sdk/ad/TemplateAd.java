/*
 * Shows template ad placeholders as separate windows, one per key string. Each is a clickable
 * frame, centred, full width, as tall as its content, and padded 100 pixels on the left and right.
 * A show request adds a window only for a key that has none; a hide request removes that key's
 * window and its map entry. clickAd reports a click to the game script's templateSuccCallback as
 * escaped JSON. If building the JSON fails, the exception message goes to templateFailedCallback
 * instead. Every script call is posted to the game thread.
 */
package com.cocos.game.sdk.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateAd {
    private String TAG="SDKHelper";
    private static TemplateAd mInstace = null;

    /**
     * Maps each data key to its live container; a key is present only while its window is added.
     */
    private  HashMap<String, FrameLayout> fLayouts = new HashMap<>();
    private WindowManager mWindowManager;
    WindowManager.LayoutParams param = null;
    private Boolean isCanShow = true;

    // 主Activity
    private CocosActivity mainActive = null;

    /**
     * 获取模板广告实例
     */
    public static TemplateAd getInstance() {
        if (mInstace == null) {
            mInstace = new TemplateAd();
        }
        return mInstace;
    }

    // 移除广告浮层
    public void dismiss(String s){
        try {
            FrameLayout frameLayout=fLayouts.get(s);
            // The map entry is removed only after removeView succeeds; if that call throws, the
            // entry stays and the exception is printed.
            if(mWindowManager!=null&&frameLayout!=null){
                mWindowManager.removeView(frameLayout);
                fLayouts.remove(s);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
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

    public void showTemplateAd(boolean isShow, String data) {
        Log.e(TAG, "打开模板广告 isShow:"+isShow+"  isCanShow:"+isCanShow);
        Log.e(TAG, "打开自渲染广告 isShow:"+isShow+"  isCanShow:"+isCanShow);
        // A hide request uses data as the key of the window to remove and bypasses the isCanShow
        // gate.
        if(!isShow) {
            dismiss(data);
            return;
        }

        if(!isCanShow){
            return;
        }

        // A key that already shows a container is left as it is; only a key with none adds a window.
        FrameLayout f=fLayouts.get(data);

        // A key with no live container gets a new window, built with fresh layout params that
        // replace the shared param field.
        if(f==null){
            // 广告容器
            f = new FrameLayout(mainActive);
            f.setClickable(true);
            mWindowManager = mainActive.getWindowManager();
            param = new WindowManager.LayoutParams();
            param.gravity = Gravity.CENTER ; param.type = WindowManager.LayoutParams.TYPE_APPLICATION ;
            param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL ;
            param.alpha = 1.0f ;
            param.width = WindowManager.LayoutParams.MATCH_PARENT ;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT ;
            param.format = PixelFormat.RGBA_8888 ;
            // Padding is in pixels, keeping content 100 px in from each side edge.
            f.setPadding(100,0,100,0);
            mWindowManager.addView(f, param);
            fLayouts.put(data, f);
        }
    }

    /**
     * The data argument is not used; every click reports code 4 (Click).
     */
    public void clickAd(String data){
        try {
            // For example createJsonRes("code", 4) yields {\"code\":4}, ready to sit inside a
            // quoted script string.
            callbackSucc(createJsonRes("code", AdConst.Click));
        } catch (JSONException e) {
            // The exception message is passed as it is, without the quote escaping that
            // createJsonRes applies.
            callbackFail(e.getMessage());
        }
    }

    /***
     * 创建 Json 返回数据，并转义其中的双引号
     */
    private String createJsonRes(String code ,Object data) throws JSONException {
        JSONObject object=new JSONObject();
        object.put(code, data);
        // The regex replacement turns each " into \", for example {"code":4} into {\"code\":4}, so
        // the JSON can sit inside a double-quoted script literal.
        return object.toString().replaceAll("\"", "\\\\\"");
    }

    /**
     * 回调JS成功方法
     */
    private void callbackSucc(final String data) {
        Log.e(TAG, "java开始回调cocos");
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                // For a click this evaluates templateSuccCallback("{\"code\":4}"), so the script
                // receives the JSON text {"code":4} as a string.
                String s="cc.find(\"Root\").getComponent(\"SDKCallback\").templateSuccCallback(\""+data+"\")";
                CocosJavascriptJavaBridge.evalString(s);
                Log.e(TAG, "回调完成："+s);
            }
        });
    }

    /**
     * 回调JS失败方法
     */
    private void callbackFail(final String data) {
        Log.e(TAG, "java开始回调cocos");
        CocosHelper.runOnGameThread(new Runnable() {
            public void run() {
                // Same call shape as the success path, but it targets templateFailedCallback.
                String s="cc.find(\"Root\").getComponent(\"SDKCallback\").templateFailedCallback(\""+data+"\")";
                CocosJavascriptJavaBridge.evalString(s);
                Log.e(TAG, "回调完成："+s);
            }
        });
    }


}
