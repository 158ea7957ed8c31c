/*
 * Shows a one-time policy consent dialog whose text gets at most two 《》 ranges turned into
 * colored, clickable links. Consent is stored as the boolean key rule in the rule
 * SharedPreferences file. Once consent is stored, later calls skip the dialog and report agreement
 * at once. The PolicyCallback receives the result and the link clicks, and getInstance lazily
 * creates a shared instance.
 */
package app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yixwanmindaishou.ccg.R;

public class PolicyDialogHelper {

    public void showPolicyDialog(Context context, String title, String text, int resId, String cancel, String ok, PolicyCallback callback) {
        // When consent is already stored, no dialog is shown. callback is used here without a null
        // check, so it must be non-null on this path.
        boolean agreed = context.getSharedPreferences("rule", Context.MODE_PRIVATE).getBoolean("rule", false);
        if (agreed) {
            callback.onResult(true);
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.POLICY_DIALOG);
        // With outside touches and the back key both disabled, only the two buttons can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_rule);
        dialog.show();
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_text = dialog.findViewById(R.id.tv_text);
        tv_title.setText(title);
        tv_cancel.setText(cancel);
        tv_ok.setText(ok);
        System.out.println(text);
        // The first link runs from the first 《 to the first 》, and the +1 includes 》 because the
        // span end is exclusive. Example: for 读《用户协议》和《隐私政策》 the first span covers 1..7, and the
        // second starts at 8 and ends at 14. With no 《 the start is -1, so setSpan throws.
        int p_position_start = text.indexOf("《");
        int p_position_end = text.indexOf("》") + 1;
        // The search for a second 《 starts just after the first one, so a single pair leaves this
        // at -1 and the second link is skipped.
        int a_position_start = text.indexOf("《", p_position_start + 1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
// 第一处《》部分 设置点击事件
        ClickableSpan p_clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) callback.onAgreementClick();
            }
        };
        builder.setSpan(p_clickableSpan, p_position_start, p_position_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText is repeated after new spans are added because the TextView keeps its own copy of
        // the text. The last call carries every span.
        tv_text.setText(builder);
// 设置第一处字体颜色
        ForegroundColorSpan p_colorSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
        builder.setSpan(p_colorSpan, p_position_start, p_position_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// 配置给TextView
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_text.setText(builder);
// 如果有第二处《》
        if (a_position_start != -1) {
            ClickableSpan a_clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) callback.onPrivacyClick();
                }
            };
            // The second link ends at the last 》 in the text, so with three or more pairs it
            // covers everything from the second 《 to the end of the last title.
            builder.setSpan(a_clickableSpan, a_position_start, text.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_text.setText(builder);
            ForegroundColorSpan a_colorSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
            builder.setSpan(a_colorSpan, a_position_start, text.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// 配置给TextView
            tv_text.setMovementMethod(LinkMovementMethod.getInstance());
            tv_text.setText(builder);
        }
        // On agree, the dialog is dismissed, then true is reported and consent is saved. Without a
        // callback nothing is saved, so the next call shows the dialog again.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(true);
                    saveAgreement(context);
                }
            }
        });

        // On decline nothing is stored, so every later call shows the dialog again.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                if (callback != null)
                    callback.onResult(false);
            }
        });
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public void saveAgreement(Context context) {
        context.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
    }

    public interface PolicyCallback {

        void onResult(boolean result);

        void onPrivacyClick();

        void onAgreementClick();

    }

    /**
     * getInstance creates this lazily under the class lock. volatile keeps the unlocked first
     * check from seeing a partly built object.
     */
    public static volatile PolicyDialogHelper instance;

    public static PolicyDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PolicyDialogHelper.class) {
                if (instance == null) {
                    return instance = new PolicyDialogHelper();
                }
            }
        }
        return instance;
    }

}
