/*
 * Checks the consent flow that SDKHelper.PrivacySetting starts on an AppActivity. Without a stored
 * answer it shows a dialog whose tips text holds clickable phrases. Agreeing stores true under
 * "userAgreementResult" and sends one login callback. Exiting sends no login and leaves the flag
 * false. A stored true logs in without any dialog. Login results are read from the script bridge's
 * log tag.
 */
package com.cocos.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.game.sdk.privacy.PrivacyPolicyActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.m3839.union.fcm.UnionFcmSDK;
import com.tyjoy.xj.tygame.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private Activity activity;
    private SharedPreferences consent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The test reads the same preference file and key that the flow writes on agreement, so it
        // can both preset and check the answer.
        consent = activity.getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE);
    }

    private static List<String> loginCallbacks() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).filter(msg -> msg.contains(".loginCallback(")).collect(Collectors.toList());
    }

    private static Dialog privacyDialog() {
        // Idling makes sure a dialog posted to the main thread exists before Robolectric is asked
        // for the latest one.
        SDKHelper.PrivacySetting();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunShowsConsentAndAgreeLogsIn() {
        Dialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // The app name from resources must appear in the tips wrapped in 《》 brackets.
        assertTrue(tips.getText().toString().contains("《" + activity.getString(R.string.app_name) + "》"));
        Spanned text = (Spanned) tips.getText();
        // Three clickable phrases are expected in the tips; userAgreementPhraseOpensPolicyPage
        // clicks one of them.
        assertEquals(3, text.getSpans(0, text.length(), ClickableSpan.class).length);
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.btn_exit)).getText().toString());

        dialog.findViewById(R.id.btn_enter).performClick();
        List<String> logins = loginCallbacks();

        assertFalse(dialog.isShowing());
        assertTrue(consent.getBoolean("userAgreementResult", false));
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).contains("\\\"code\\\":1"));
        // The login JSON must carry code 1 and, as openId, the signed-in user's id from the same
        // SDK the test queries.
        assertTrue(logins.get(0).contains("\\\"openId\\\":\\\"" + UnionFcmSDK.getUser().getUserId() + "\\\""));
    }

    @Test
    public void storedConsentLogsInWithoutDialog() {
        // commit writes synchronously, so the stored answer is in place before PrivacySetting
        // reads it.
        consent.edit().putBoolean("userAgreementResult", true).commit();
        SDKHelper.PrivacySetting();

        assertEquals(1, loginCallbacks().size());
        // A null latest dialog means no dialog was created at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDoesNotLogIn() {
        privacyDialog().findViewById(R.id.btn_exit).performClick();

        assertTrue(loginCallbacks().isEmpty());
        assertFalse(consent.getBoolean("userAgreementResult", false));
    }

    @Test
    public void userAgreementPhraseOpensPolicyPage() {
        TextView tips = privacyDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        int at = text.toString().indexOf("《用户协议》");
        // The span is looked up at the phrase's first character, so the onClick invoked is the one
        // attached to that phrase.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("URL");
        assertEquals("https://privacy.example/docs/user-agreement", url);

        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the content view's first child, set by PrivacyPolicyActivity, and it must
        // load exactly the URL passed in the intent extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
