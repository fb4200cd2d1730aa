/*
 * Shows a consent dialog that can't be cancelled, whose tip text carries three bracketed document
 * titles, each colored and clickable to open PrivacyPolicyActivity with that document's URL.
 * showPrivacy builds and shows the dialog, styles the text with spans, then sizes the window from
 * the screen metrics. It wires the exit and agree buttons so each runs its optional callback and
 * then dismisses. Until one of those buttons is pressed, neither callback runs.
 */
package com.cocos.game.sdk.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tyjoy.xj.tygame.R;

public class PrivacyDialog extends Dialog {
    private final String TAG = "SDKHelper";
    public PrivacyDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_privacy);
        // With back-key cancel and outside taps both disabled, the only way to close the dialog is
        // one of the two buttons, so a choice always reaches a callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface IPrivacyDialogCallback
    {
        void Run();
    }

    /**
     * Passes the URL under the extra key "URL", which PrivacyPolicyActivity has to read back under
     * the same key.
     */
    private static void jumpActiviy(Activity activity, String url)
    {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    /**
     * Either callback may be null, since each is checked before it runs. The layout must hold all
     * four view ids, or the setText calls below throw on a null view.
     */
    public  static void showPrivacy(Activity activity, IPrivacyDialogCallback agreeCallback, IPrivacyDialogCallback exitCallback)
    {
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.show();

        String privacyTips = "欢迎进入《"+ activity.getResources().
                getString(R.string.app_name)+"》，我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，请您仔细阅读我们的《用户协议》和《隐私保护指南》，通过这些条款您可以了解我们如何收集、使用、保护和管理这些信息。本游戏接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》点击“同意”即表示您已阅读完毕并同意上述协议信息。         \r\n";
        TextView privacyTipView = dialog.findViewById(R.id.tv_privacy_tips);
        TextView exitView = dialog.findViewById(R.id.btn_exit);
        exitView.setText("退出");
        TextView okView = dialog.findViewById(R.id.btn_enter);
        okView.setText("同意");
        TextView userNoteView = dialog.findViewById(R.id.users_note);
        userNoteView.setText("用户须知与隐私协议");
        // indexOf gives the first match, or -1 if a title is missing from the text, and setSpan
        // would then throw on a negative start. Each end is start plus the title length, such as
        // start + 6 for "《用户协议》", with the brackets included.
        int user_Ind1 = privacyTips.indexOf("《用户协议》");
        int privacy_Ind2 = privacyTips.indexOf("《隐私保护指南》");
        int privacy_Ind3 = privacyTips.indexOf("《小米游戏服务隐私政策》");
        SpannableString spannableString = new SpannableString(privacyTips);
        //颜色

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF036EB8"));
        spannableString.setSpan(
                foregroundColorSpan1, user_Ind1,
                user_Ind1 + "《用户协议》".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF036EB8"));
        spannableString.setSpan(
                foregroundColorSpan2, privacy_Ind2,
                privacy_Ind2 + "《隐私保护指南》".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FF036EB8"));
        spannableString.setSpan(
                foregroundColorSpan3, privacy_Ind3,
                privacy_Ind3 + "《小米游戏服务隐私政策》".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The link text is blue only because of the ForegroundColorSpan above. This override
        // replaces ClickableSpan's default drawing, which would add the link color and an
        // underline, and it doesn't call the default.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                jumpActiviy(activity,
                        "https://privacy.example/docs/user-agreement");
            }
        }, user_Ind1, user_Ind1 + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                jumpActiviy(activity,
                        "https://privacy.example/docs/privacy-guide");
            }
        }, privacy_Ind2, privacy_Ind2 + "《隐私保护指南》".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                jumpActiviy(activity,
                        "https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
            }
        }, privacy_Ind3, privacy_Ind3 + "《小米游戏服务隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans receive no taps, and onClick never runs.
        privacyTipView.setHighlightColor(Color.TRANSPARENT); //设置点击后背景为透明色
        privacyTipView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTipView.setText(spannableString);

        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay();
        //调整dialog背景大小
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // The window is sized from the screen pixels with integer arithmetic. A 1080×2340 screen
        // gives 1080*4/5 = 864 wide and 2340*1/2 = 1170 high.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//屏幕宽度
        int height = dm.heightPixels;//屏幕高度

        p.width = width*4/5;
        p.height = height*1/2;
        dialog.getWindow().setAttributes(p);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //背景全透明

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first and the dismiss runs after it, both on the click's
                // thread.
                if (exitCallback!=null)
                    exitCallback.Run();
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCallback!=null)
                    agreeCallback.Run();
                dialog.dismiss();
            }
        });
    }
}
