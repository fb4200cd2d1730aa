// Stand-in for the sign-in and real-name service (not rebuilt here): only the members the game calls.
// It signs in a guest user and answers later on the main thread.
package com.m3839.union.fcm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class UnionFcmSDK {

    private static UnionFcmUser user;

    public static void initSDK(Activity activity, UnionFcmParam param, UnionFcmListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                user = new UnionFcmUser(UUID.randomUUID().toString(), "游客");
            }
            listener.onFcm(100, "登录成功");
        });
    }

    public static UnionFcmUser getUser() {
        return user;
    }
}
