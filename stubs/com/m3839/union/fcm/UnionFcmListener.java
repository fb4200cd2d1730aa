// Stand-in for the sign-in and real-name service (not rebuilt here): only the members the game calls.
package com.m3839.union.fcm;

public interface UnionFcmListener {
    void onFcm(int code, String message);
}
