/*
 * Bridges Java results into the game's script engine: callbackCocos serializes a map into a quoted
 * JSON string and evaluates a call on a script component, using isNumber to choose bare or quoted
 * values and escapeJsonText to escape twice. The version getters read this package's info and fall
 * back to 0 or "" if it isn't found. delay and post schedule a callback on a Handler tied to the
 * calling thread.
 */
package com.cocos.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Map;
import java.util.regex.Pattern;

public class SDKUtil
{
    private static String TAG = "SDKHelper";
    /**
     * Matching runs on obj.toString(), so a null obj throws, and callbackCocos checks null first.
     * A Double 2.0 prints "2.0" and a Boolean prints "true", so both are sent as quoted strings.
     */
    public static boolean isNumber(Object obj)
    {
        // Allows a JSON integer: an optional minus and digits with no leading zero. "-12" passes,
        // but "1.5", "+5" and "007" fail and are sent quoted as strings.
        Pattern p = Pattern.compile("^-?(0|[1-9][\\d]*)$");
        return p.matcher(obj.toString()).matches();

    }

    public static void callbackCocos(String callbackName,Map<String, Object> data)
    {
        // A null map sends nothing, so the script callback is never called.
        if (data == null)
            return;
        Log.e(TAG,"java开始回调cocos");
        // The map is iterated only when this task runs on the game thread, so changes made to it
        // before then are sent.
        CocosHelper.runOnGameThread(()-> {
            Log.e(TAG,"回调前");

            String callResult = "";
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Object obj = entry.getValue();
                // The result is JSON inside a JS string literal. {code:0, msg:"ok"} becomes
                // callbackName("{\"code\":0,\"msg\":\"ok\"}"), with entries in the map's iteration
                // order. A null value is sent as null.
                if(obj!=null&&!SDKUtil.isNumber(obj))obj = "\\\""+escapeJsonText(String.valueOf(obj))+"\\\"";
                callResult += "\\\""+escapeJsonText(String.valueOf(entry.getKey())) + "\\\":" +obj+",";
            }
            // Drops the trailing comma, and an empty map yields callbackName("{}").
            if (data.size() > 0) {
                callResult = callResult.substring(0, callResult.length() - 1);
            }
           // callbackName is joined in unescaped, so it must be a plain method name on the
           // "SDKCallback" component of node "Root".
           String value =   "cc.find(\"Root\").getComponent(\"SDKCallback\")."
                    + callbackName + "(\"{" + callResult + "}\")";
            CocosJavascriptJavaBridge.evalString(value);
            Log.e(TAG,"回调完成："+value);
        });
    }

    private static String escapeJsonText(String s)
    {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.toString().replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static  long getAppVersionCode(Context context)
    {
        long appVersionCode = 0;
        try
        {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(),0);
            // getLongVersionCode exists only from API 28, so older devices read the int
            // versionCode field.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P)
            {
                appVersionCode = packageInfo.versionCode;
            }
            else
            {
                appVersionCode = packageInfo.getLongVersionCode();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("",e.getMessage());
        }
        return appVersionCode;
    }
    public static  String getAppVersionName(Context context)
    {
        // The result is "" when the package isn't found.
        String appVersionName = "";
        try
        {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(),0);
            appVersionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("",e.getMessage());
        }
        return  appVersionName;
    }

    public static Handler delay(long time, TimerCallBack runnable)
    {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // The returned handler lets the caller cancel with removeCallbacksAndMessages(null).
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A null callback is accepted, and the posted task then does nothing.
                if(runnable != null)
                    runnable.run();
            }
        };
        handler.postDelayed(r,time);
        return handler;
    }

    public static Handler post(TimerCallBack runnable)
    {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if(runnable != null)
                    runnable.run();
            }
        };
        handler.post(r);
        return handler;
    }

    public interface TimerCallBack
    {
        void run();
    }
}
