/*
 * Drives SDKHelper's ad entry points against an AppActivity and checks two things that reach the
 * game or screen: JavaScript callback strings recorded under the bridge's log tag, and FrameLayout
 * containers added to or removed from the window. Each ad class keeps a static mInstace that setUp
 * clears by reflection, so one test's ad state does not carry into the next. Both helpers idle the
 * main looper before reading, so posted work has run by then.
 */
package com.cocos.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.cocos.game.AppActivity;
import com.cocos.game.sdk.ad.BannerAd;
import com.cocos.game.sdk.ad.InsertAd;
import com.cocos.game.sdk.ad.RewardVideoAd;
import com.cocos.game.sdk.ad.TemplateAd;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Before
    public void setUp() throws Exception {
        // The ad singletons outlive a test, so each test starts with new ones.
        for (Class<?> ad : new Class<?>[] {RewardVideoAd.class, InsertAd.class, BannerAd.class, TemplateAd.class}) {
            // getDeclaredField throws NoSuchFieldException if an ad class stops declaring a field
            // spelled exactly mInstace, failing every test here.
            java.lang.reflect.Field instance = ad.getDeclaredField("mInstace");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> scripts(String callback) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only lines that call the named callback as a method, such as ".videoCallback(", are
        // kept, so other callbacks logged in the same test do not count.
        return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.contains("." + callback + "(")).collect(Collectors.toList());
    }

    /** The ad containers added to the window, each with its gravity. */
    private static List<Integer> adContainers() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only views whose class is exactly FrameLayout count, not subclasses. The result is their
        // gravities in window order, so two lists are equal only with the same containers in the
        // same order.
        return WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(view -> view.getClass() == FrameLayout.class)
                .map(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).gravity)
                .collect(Collectors.toList());
    }

    @Test
    public void rewardedVideoRewardsAndLoadsTheNext() {
        SDKHelper.ShowRewardVideoAd("reward");
        // Code 1 in videoCallback marks a granted reward. The JSON is escaped once more because it
        // is passed to the script as a quoted string argument.
        assertEquals(List.of("cc.find(\"Root\").getComponent(\"SDKCallback\").videoCallback(\"{\\\"code\\\":1}\")"),
                scripts("videoCallback"));

        SDKHelper.ShowRewardVideoAd("reward");
        // The log keeps both calls, so two code 1 lines mean the second show also granted a
        // reward.
        assertEquals(2, scripts("videoCallback").stream().filter(s -> s.contains("\\\"code\\\":1}")).count());
    }

    @Test
    public void rewardedVideoLoadErrorReportsFailure() {
        SDKHelper.ShowRewardVideoAd("");
        // An empty ad id fails to load and is reported to the game as code -1, not left without a
        // callback.
        assertEquals(List.of("cc.find(\"Root\").getComponent(\"SDKCallback\").videoCallback(\"{\\\"code\\\":-1}\")"),
                scripts("videoCallback"));
    }

    @Test
    public void preloadedVideoIsShownFromTheCache() {
        SDKHelper.PreLoadRewardVideoAd("reward");
        // Preloading alone sends no callback to the game; only a show does.
        assertTrue(scripts("videoCallback").isEmpty());

        // An empty id would fail to load, so the reward comes from the cached ad.
        SDKHelper.ShowRewardVideoAd("");
        assertEquals(1, scripts("videoCallback").size());
        assertTrue(scripts("videoCallback").get(0).contains("\\\"code\\\":1}"));
    }

    @Test
    public void templateClickAndInterstitialCloseReachTheGame() {
        SDKHelper.ClickTemplatedAd("click");
        assertEquals(List.of("cc.find(\"Root\").getComponent(\"SDKCallback\").templateSuccCallback(\"{\\\"code\\\":4}\")"),
                scripts("templateSuccCallback"));

        SDKHelper.ShowInsertAd("insert");
        assertEquals(List.of("cc.find(\"Root\").getComponent(\"SDKCallback\").insertAdCloseCallback(\"{\\\"code\\\":0}\")"),
                scripts("insertAdCloseCallback"));
    }

    @Test
    public void bannerIsAddedAtTheBottomAndRemoved() {
        List<Integer> before = adContainers();
        SDKHelper.ShowBannerAd(true, "banner");
        List<Integer> shown = adContainers();
        // One shown banner adds exactly one container, and it sits at the bottom, centred
        // horizontally.
        assertEquals(before.size() + 1, shown.size());
        assertTrue(shown.contains(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        SDKHelper.ShowBannerAd(false, "banner");
        assertEquals(before, adContainers());

        SDKHelper.ShowBannerAd(true, "banner");
        // Showing after hiding gives back the same gravity list, so hiding removed the container
        // and showing added exactly one again.
        assertEquals(shown, adContainers());
    }

    @Test
    public void templateContainersAreKeptPerKey() {
        int before = adContainers().size();
        SDKHelper.ShowTemplateAd(true, "a");
        SDKHelper.ShowTemplateAd(true, "b");
        SDKHelper.ShowTemplateAd(true, "a");
        // Showing key a a second time adds no container, so containers are kept per key; a and b
        // give two in total.
        assertEquals(before + 2, adContainers().size());

        SDKHelper.ShowTemplateAd(false, "a");
        // Hiding a removes only a's container, while b's stays in the window.
        assertEquals(before + 1, adContainers().size());

        SDKHelper.ShowTemplateAd(true, "a");
        assertEquals(before + 2, adContainers().size());
    }
}
