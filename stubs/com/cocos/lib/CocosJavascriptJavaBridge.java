// Stand-in for the Cocos engine's script bridge: there is no script engine, so it logs each script
// it is handed, which shows what the game receives.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
