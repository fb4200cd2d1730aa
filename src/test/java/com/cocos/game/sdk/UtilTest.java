/*
 * Covers the small services SDKHelper and SDKUtil offer the game on an AppActivity: toast,
 * clipboard, a confirm alert, the string sent to the game script, the app version, and a delayed
 * task. Robolectric's shadows record each effect. The main looper is idled before checks whose
 * results may be posted to the main thread.
 */
package com.cocos.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.game.sdk.util.SDKUtil;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void toastAndClipboardGetTheGamesText() {
        SDKHelper.ShowToast("hello");
        // The embedded quotes must reach the clipboard exactly as typed, with no escaping added.
        SDKHelper.CopyClipBoard("say \"hi\"");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("say \"hi\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void alertRunsCallbackOnConfirm() {
        boolean[] confirmed = {false};
        SDKHelper.AlertDialog("text", () -> confirmed[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("text", shadowOf(dialog).getMessage().toString());
        // The callback must not run just because the alert is shown; only the positive button
        // triggers it.
        assertFalse(confirmed[0]);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled in case the click's callback is posted to the main thread rather
        // than run at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void callbackSendsNumbersBareAndStringsEscaped() {
        // A LinkedHashMap keeps insertion order, so the expected string can list the keys as code,
        // msg, nick.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", -12);
        data.put("msg", "a\"b");
        data.put("nick", null);
        SDKUtil.callbackCocos("cb", data);
        shadowOf(Looper.getMainLooper()).idle();

        // Numbers are written bare, strings quoted with inner quotes escaped, and null as the
        // literal null. The whole JSON is then escaped again as the script's string argument, so
        // the quote inside a"b ends up escaped twice.
        assertEquals("cc.find(\"Root\").getComponent(\"SDKCallback\").cb(\"{\\\"code\\\":-12,\\\"msg\\\":\\\"a\\\\\\\"b\\\",\\\"nick\\\":null}\")",
                ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).get(0).msg);
    }

    @Test
    public void versionComesFromTheManifest() {
        // Both values must match the version code and version name declared for the test app's
        // package.
        assertEquals(1, SDKUtil.getAppVersionCode(activity));
        assertEquals("1.0", SDKUtil.getAppVersionName(activity));
    }

    @Test
    public void delayRunsOnlyAfterItsTime() {
        boolean[] ran = {false};
        SDKUtil.delay(1000, () -> ran[0] = true);
        // After 999 ms the task has not run, and one more millisecond reaches 1000, so it fires at
        // its delay and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ran[0]);
    }
}
