/*
 * Drives the splash screen's consent flow. Agreement moves on to
 * SplashActivity.requestPermissions, and a first refusal shows the policy dialog a second time. A
 * second refusal opens TempActivity in browse-only mode and finishes the splash screen. Link
 * clicks in either dialog open the privacy policy or the user agreement through SplashActivity.
 */
package app.ui.main;

import android.content.Intent;

import com.belbedex.app.SplashActivity;
import com.belbedex.app.TempActivity;
import com.yixwanmindaishou.ccg.R;

public class PolicyResultCallback implements PolicyDialogHelper.PolicyCallback {
    public final SplashActivity activity;

    public PolicyResultCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onResult(boolean agree) {
        if (agree) SplashActivity.requestPermissions(activity);
        else {
            // A refusal stores nothing, so showPolicyDialog does show the dialog again here. It
            // uses the activity's agreement text, the link color, and disagree and
            // agree-and-continue buttons.
            PolicyDialogHelper.getInstance().showPolicyDialog(activity, activity.getString(R.string.rule_title), activity.agreementText, R.color.link, "不同意", "同意并继续", new PolicyDialogHelper.PolicyCallback() {

                // This callback is non-null, so an agreement here is also saved by the helper and
                // skips the dialog on later launches.
                @Override
                public void onResult(boolean agree) {
                    if (agree) SplashActivity.requestPermissions(activity);
                    else {
                        // isBrowseOnly is the same extra that JsBridge.goWeb checks on its
                        // activity's intent.
                        activity.startActivity(new Intent(activity, TempActivity.class).putExtra("isBrowseOnly", true));
                        activity.finish();
                    }
                }

                @Override
                public void onPrivacyClick() {
                    SplashActivity.openPrivacyPolicy(activity);
                }

                @Override
                public void onAgreementClick() {
                    SplashActivity.openUserAgreement(activity);
                }
            });
        }
    }

    @Override
    public void onPrivacyClick() {
        SplashActivity.openPrivacyPolicy(activity);
    }

    @Override
    public void onAgreementClick() {
        SplashActivity.openUserAgreement(activity);
    }
}
