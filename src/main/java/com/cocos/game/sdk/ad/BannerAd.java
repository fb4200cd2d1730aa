/*
 * Keeps a single lazily created banner helper that holds the game activity given to init, which
 * must be a CocosActivity and must be set before the first show. Showing adds an empty, clickable
 * frame as its own window, full width and pinned to the bottom centre of the screen. The same
 * frame is kept across repeated show calls until hiding removes it and clears the field.
 */
package com.cocos.game.sdk.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;

public class BannerAd {
    private String TAG="SDKHelper";
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static BannerAd mInstace = null;

    private FrameLayout flContainer;
    private WindowManager mWindowManager;
    WindowManager.LayoutParams param = null;
    /**
     * Starts true and is not changed here; while false, show requests are ignored but hide
     * requests still go through.
     */
    private Boolean isCanShow = true;

    // 主Activity
    private CocosActivity mainActive = null;

    /**
     * 获取横幅广告实例
     */
    public static  BannerAd getInstance() {
        if (mInstace == null) {
            mInstace = new BannerAd();
        }
        return mInstace;
    }

    // 移除广告浮层
    public void dismiss(){
        try {
            if(mWindowManager!=null){
                mWindowManager.removeView(flContainer);
                // Clearing the reference lets the next show build and add a fresh container.
                flContainer = null;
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
        Log.e(TAG, "横幅广告初始化");
    }

    /**
     * 显示横幅广告
     */
    public void showBannderAd(Boolean isShow,String data) {
        Log.e(TAG, "显示横幅广告  " + isShow.toString()+"  "+data);

        // The hide path runs before the isCanShow gate, so a banner can be removed even when
        // showing is blocked.
        if(!isShow) {
            dismiss();
            return;
        }

        if(!isCanShow){
            return;
        }

        // The container is created and added once per show; later calls with isShow true leave it
        // as it is until it is hidden.
        if(flContainer==null){
            // 横幅容器
            flContainer = new FrameLayout(mainActive);
            flContainer.setClickable(true);
            mWindowManager = mainActive.getWindowManager();
            param = new WindowManager.LayoutParams();
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ; param.type = WindowManager.LayoutParams.TYPE_APPLICATION ;
            // With this flag, touches outside the banner's bounds pass through to the game window
            // underneath.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL ;
            param.alpha = 1.0f ;
            // The banner is full width and as tall as its content.
            param.width = WindowManager.LayoutParams.MATCH_PARENT ;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT ;
            param.format = PixelFormat.RGBA_8888 ;
            // The window manager is taken from the activity, so the banner window belongs to that
            // activity.
            mWindowManager.addView(flContainer, param);
        }
    }
}
