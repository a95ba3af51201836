package com.soltalia.sand.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cml.cmlib.webview.WebViewDialog;

/**
 * 用户协议、隐私政策和权限说明弹窗
 */
public class PrivacyUtil {

    public interface OnPrivacyClickListener {
        void onClickCancel();

        void onClickAgree();
    }

    public interface IPermissionCallback {
        void onDismiss();
    }

    public static void showPrivacyDialog(Activity activity, String userUrl, String privacyUrl, final OnPrivacyClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(privacyText(activity, userUrl, privacyUrl))
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> listener.onClickAgree())
                .setNegativeButton("不同意", (d, which) -> listener.onClickCancel())
                .show();
        enableLinks(dialog);
    }

    public static void showPrivacyDialog2(Activity activity, String userUrl, String privacyUrl, OnPrivacyClickListener listener) {
        showPrivacyDialog(activity, userUrl, privacyUrl, listener);
    }

    public static void showPrivacyDialogNoCallBack(Activity activity, String userUrl, String privacyUrl) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(privacyText(activity, userUrl, privacyUrl))
                .setPositiveButton("确定", null)
                .show();
        enableLinks(dialog);
    }

    public static void showPermissionDialog(Activity activity, final IPermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请说明")
                .setMessage("为了保存游戏存档、保障游戏正常运行，接下来将申请存储权限和电话权限（读取设备状态）。拒绝后游戏仍可正常进行。")
                .setPositiveButton("知道了", null)
                .setOnDismissListener(d -> callback.onDismiss())
                .show();
    }

    private static CharSequence privacyText(Activity activity, String userUrl, String privacyUrl) {
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎来到沙盒游戏！我们非常重视您的个人信息和隐私保护，请您仔细阅读");
        appendLink(text, activity, "《用户协议》", userUrl);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", privacyUrl);
        text.append("。点击“同意”即表示您已阅读并同意全部条款。");
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, final Activity activity, String title, final String url) {
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new WebViewDialog(activity, url).show();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void enableLinks(AlertDialog dialog) {
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
