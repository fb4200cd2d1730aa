package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.sdk.SDKHelper;
import com.cocos.game.sdk.ad.SplashActivity;
import com.tyjoy.xj.tygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (not part of the test run): Robolectric hosts the app as Android starts it,
 * then a game thread plays the script's part through SDKHelper, as the engine's bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        Thread game = new Thread(() -> {
            SDKHelper.PrivacySetting();
            SDKHelper.ShowRewardVideoAd("reward_video");
            SDKHelper.ShowInsertAd("interstitial");
            SDKHelper.ClickTemplatedAd("template");
            SDKHelper.ShowToast("hello");
        });
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The player agrees in the privacy dialog, which logs in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
