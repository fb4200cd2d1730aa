/*
 * Walks the app's launch under Robolectric. The application logs its initialisation. The launcher
 * intent opens SplashActivity, which starts AppActivity and finishes. AppActivity.onCreate then
 * stores itself in SDKHelper. Each step's intent or instance feeds the next, so the assertions
 * follow the real launch order.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.sdk.MyMultiDexApplication;
import com.cocos.game.sdk.SDKHelper;
import com.cocos.game.sdk.ad.SplashActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToAppActivityWhichInitialisesSDKHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyMultiDexApplication);
        // Idling first runs any work the application's startup posted to the main thread, so its
        // log line is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(MyMultiDexApplication.TAG).stream()
                .anyMatch(log -> log.msg.contains("初始化成功")));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The game script can also leave the splash through its instance.
        SplashActivity.getInstance().dismiss();
        // Dismissing through the instance must start the same AppActivity component that the
        // splash already started on its own.
        assertEquals(next.getComponent(), shadowOf(splash).getNextStartedActivity().getComponent());

        AppActivity main = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        // mainActive is private, so it is read by reflection. It must hold the very activity built
        // here, checked by identity.
        Field mainActive = SDKHelper.class.getDeclaredField("mainActive");
        mainActive.setAccessible(true);
        assertSame(main, mainActive.get(null));
    }
}
