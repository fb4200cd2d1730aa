/*
 * Works as the launch screen activity: on creation it records itself as the static instance and
 * adds an empty, clickable, full-screen frame as its own window. It then moves on at once to the
 * main game activity and finishes itself. onDestroy removes the frame window, and any exception
 * there is swallowed. getInstance returns the activity recorded by onCreate, or a newly
 * constructed object if none has been recorded yet.
 */
package com.cocos.game.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosActivity;

public class SplashActivity extends Activity {
    private final String TAG = "SDKHelper";
    /**
     * Overwritten by onCreate with the live activity.
     */
    private static SplashActivity mInstace = null;
    private FrameLayout flContainer;
    private CocosActivity mainActive = null;
    private WindowManager mWindowManager;
    WindowManager.LayoutParams param;

    public static SplashActivity getInstance() {
        if (mInstace == null) {
            mInstace = new SplashActivity();
        }
        return mInstace;
    }

    //全屏显示广告
    private void requestAd(){
        // The null check makes a second call add no further window.
        if (flContainer == null) {
            // 全屏容器
            flContainer = new FrameLayout(this);
            flContainer.setClickable(true);
            mWindowManager = getWindowManager();
            param = new WindowManager.LayoutParams();
            param.gravity = Gravity.CENTER;
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Touches outside the frame's bounds reach the windows underneath.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            param.alpha = 1.0f;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The container fills the screen.
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            param.format = PixelFormat.RGBA_8888;
            mWindowManager.addView(flContainer, param);
        }
    }

    // 闪屏结束，跳转主界面
    public void dismiss() {
        try {
            Log.e(TAG, "闪屏结束开始跳转");
            //跳转主界面
            startActivity(new Intent(this, AppActivity.class));
            // Finishing removes the launch screen from the back stack, so going back does not
            // return to it.
            this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //在创建即运行此方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstace = this;
        // The frame is added before the jump, so the onDestroy that follows finish() has a window
        // to remove.
        requestAd();
        dismiss();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // A non-null manager means requestAd added the frame, so there is a view to remove.
            if (mWindowManager != null) {
                mWindowManager.removeView(flContainer);
            }
        } catch (Exception ex) {
        }
    }

}
