/*
 * Static bridge to native services: ads, clipboard, toasts, a privacy-consent dialog, UnionFcmSDK
 * login and a simple confirm dialog. init must run first with the hosting Activity, which is kept
 * in a static field and handed to each ad singleton. Most entry points post their work onto that
 * Activity's UI thread with runOnUiThread, so they can be called from another thread. Ad show and
 * preload calls catch and log every exception, so the caller never sees a failure. Login results
 * go back only through SDKUtil.callbackCocos under the loginCallback event.
 */
package com.cocos.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cocos.game.sdk.ad.BannerAd;
import com.cocos.game.sdk.ad.FullVideoAd;
import com.cocos.game.sdk.ad.InsertAd;
import com.cocos.game.sdk.ad.RewardVideoAd;
import com.cocos.game.sdk.ad.TemplateAd;
import com.cocos.game.sdk.privacy.PrivacyDialog;
import com.cocos.game.sdk.util.SDKUtil;
import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmSDK;
import com.m3839.union.fcm.UnionFcmUser;

import java.util.HashMap;

public class SDKHelper {

    private static String TAG = "SDKHelper";

    /**
     * Null until init is called; every method that uses it dereferences it, so init has to come
     * first.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mainActive;

    /**
     * Each ad singleton gets the same Activity; calling init again replaces the stored Activity
     * and re-runs every ad init.
     */
    public static void init(Activity activity) {
        Log.e(TAG, "初始化SDK");
        mainActive = activity;
        RewardVideoAd.getInstance().init(mainActive);
        InsertAd.getInstance().init(mainActive);
        TemplateAd.getInstance().init(mainActive);
        BannerAd.getInstance().init(mainActive);
        FullVideoAd.getInstance().init(mainActive);
    }

    /**
     * posId is passed on unchanged; an exception is only logged, and the caller receives no result
     * either way.
     */
    public static void ShowInsertAd(String posId) {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InsertAd.getInstance().showInsertAd(posId);
                } catch (Exception e) {
                    Log.e(TAG, "插屏广告发生错误" + e.getMessage());
                }
            }
        });
    }

    public static void ShowTemplateAd(boolean isCenter, String posId) {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TemplateAd.getInstance().showTemplateAd(isCenter, posId);
                } catch (Exception e) {
                    Log.e(TAG, "模板广告发生错误" + e.getMessage());
                }
            }
        });
    }

    public static void CopyClipBoard(String msg) {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the UI thread; the clip gets a null label and holds msg as plain
                    // text.
                    ClipboardManager cmb = (ClipboardManager) mainActive.getSystemService(mainActive.CLIPBOARD_SERVICE); //获取系统剪贴版
                    ClipData clipData = ClipData.newPlainText(null, msg);
                    cmb.setPrimaryClip(clipData);    // 放入粘贴板
                } catch (Exception e) {
                    Log.e(TAG, "CopyClipBoard失败" + e.getMessage());
                }
            }
        });
    }

    public static void ClickTemplatedAd(String msg) {
        Log.e(TAG, "点击模板广告");
        mainActive.runOnUiThread(() -> {
            try {
                TemplateAd.getInstance().clickAd(msg);
            } catch (Exception e) {
                Log.e(TAG, "点击模板广告错误");
            }
        });
    }

    public static void PushEventObj(String key, String value) {
    }

    /**
     * Posted to the UI thread because the consent flow may show a dialog.
     */
    public static void PrivacySetting() {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertUserAgreement();
            }
        });
    }

    public static void ShowFullAd(String posId) {
        Log.e(TAG, "显示全屏视频" + posId);
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FullVideoAd.getInstance().showFullVideoAd(posId);
                } catch (Exception e) {
                    Log.e(TAG, "全屏视频广告发生错误" + e.getMessage());
                }
            }
        });
    }

    /**
     * isShow and posId are passed to BannerAd unchanged.
     */
    public static void ShowBannerAd(boolean isShow, String posId) {
        Log.e(TAG, "Java中ShowBannerAd");
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerAd.getInstance().showBannderAd(isShow, posId);
                } catch (Exception e) {
                    Log.e(TAG, "横幅发生错误" + e.getMessage());
                }
            }
        });
    }

    public static void ShowToast(String msg) {
        Log.e(TAG, "调用ShowToast" + msg);
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(mainActive, msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e(TAG, "模板广告发生错误" + e.getMessage());
                }
            }
        });
    }

    public static void PreLoadRewardVideoAd(String id) {
        if (mainActive == null) {
            Log.e(TAG, "没有初始化SDKHelper");
        }
        Log.e(TAG, "java sdk 预加载视频广告：" + id);
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardVideoAd.getInstance().PreloadRewardVideoAd(id);
                } catch (Exception e) {
                    Log.e(TAG, "视频广告" + e.getMessage());
                }
            }
        });
    }

    public static void ShowRewardVideoAd(String id) {
        if (mainActive == null) {
            Log.e(TAG, "没有初始化SDKHelper");
        }
        Log.e(TAG, "java sdk 视频广告：" + id);
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardVideoAd.getInstance().showRewardVideoAd(id);
                } catch (Exception e) {
                    Log.e(TAG, "视频广告" + e.getMessage());
                }
            }
        });


    }

    public static void SDKInit(boolean isShowlog) {
        Log.e(TAG,"java SDKInit：");
    }

    /**
     * Consent is stored as a boolean under the key userAgreementResult, in a preferences file of
     * the same name. If it is already true, login starts at once. Otherwise the dialog appears:
     * agreeing saves true and then logs in, while disagreeing ends the process. So the dialog
     * keeps appearing until the user accepts it once.
     */
    private static void alertUserAgreement() {
        SharedPreferences spref = mainActive.getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE);
        boolean isOK = false;//隐私协议是否已经同意
        isOK = spref.getBoolean("userAgreementResult", false);
        if (isOK) {
            SDKLogin("");
        } else {
            PrivacyDialog.showPrivacy(mainActive,
                    () -> {
                        // agree
                        SharedPreferences.Editor editor = spref.edit();
                        editor.putBoolean("userAgreementResult", true);
                        // apply writes to disk in the background, but the in-memory value is
                        // updated at once, so a later check in this process already reads true.
                        editor.apply();
                        SDKLogin("");
                    },
                    () -> {
                        // disagree
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
            );
        }
    }

    /**
     * Initializes UnionFcmSDK on each call, and the listener turns its result into a
     * loginCallback. Code 100 with a user gives code 1 with the user's id and nickname. Code 100
     * without a user gives -1, and 2005 ends the process with no callback. Any other code shows
     * msg as a toast and then sends -1.
     */
    public static void SDKLogin(String str) {
        Log.e(TAG,"java sdklogin：");
        //1.调用初始化方法
        UnionFcmParam param = new UnionFcmParam.Builder()
                .setContact("contact@studio.example")
                .setGameId("YOUR_GAME_ID")
                .setOrientation(1)
                .build();

        UnionFcmSDK.initSDK(mainActive, param, new UnionFcmListener() {

            @Override
            public void onFcm(int code, String msg) {

                if (code == 100) {
                    UnionFcmUser user = UnionFcmSDK.getUser(); //登录成功后获取openid
                    if (user != null) {
                        Log.e(TAG,"openId " + user.getUserId());
                        // avatarUrl is always sent as an empty string, because the user object
                        // supplies only an id and a nickname here.
                        SDKUtil.callbackCocos("loginCallback", new HashMap<String, Object>() {
                            {
                                put("code", 1);
                                put("openId", user.getUserId());
                                put("avatarUrl", "");
                                put("nickName", user.getNick());
                            }
                        });
                    } else {
                        SDKUtil.callbackCocos("loginCallback", new HashMap<String, Object>() {
                            {
                                put("code", -1);
                            }
                        });
                    }
                } else {
                    if (2005 == code) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        Toast.makeText(mainActive, msg, Toast.LENGTH_SHORT).show();
                        SDKUtil.callbackCocos("loginCallback", new HashMap<String, Object>() {
                            {
                                put("code", -1);
                            }
                        });
                    }
                }
            }
        });
    }

    public static void SDKLogout() {
        Log.e(TAG,"java SDKLogout：");
    }

    /**
     * Not posted to the UI thread, so it has to be called on a thread with a Looper, normally the
     * UI thread. The dialog cannot be cancelled, so only the confirm button closes it; a null
     * callback just closes it.
     */
    public static void AlertDialog(String str, ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActive);
        builder.setCancelable(false);                                            // 防止用户点击其他区域关闭弹窗
        builder.setTitle("提示");                                                // 标题
        builder.setMessage(str);                              // 消息
        builder.setPositiveButton("确定", (dialog, which) -> {         // 添加按钮和点击消息监听
            if (callback != null) {
                callback.onConfirm();
            }
        });
        AlertDialog dialog = builder.show();

        // The button can only be fetched after show() has created the dialog's views. The cast
        // assumes it sits in a LinearLayout, and the width of 340 is in pixels, centered
        // horizontally.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = 340;
        button.setLayoutParams(params);
    }

    /**
     * Invoked once when the user taps the confirm button of AlertDialog.
     */
    interface ConfirmCallback {
        void onConfirm();
    }
}
