package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.sdk.SDKHelper;
import com.cocos.lib.CocosActivity;

/**
 * The game's main activity; it hands itself to SDKHelper, whose ad classes cast it to CocosActivity.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKHelper.init(this);
    }
}
