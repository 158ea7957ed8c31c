/*
 * A centered dialog with a spinning icon and a message, configured from a Builder whose zero
 * fields mean "keep the layout's default". The constructor builds the view and animation only when
 * the dialog has a window. show() creates anything still missing and starts the rotation, and
 * dismiss() stops it.
 */
package ui.progress;

import app.common.base.util.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixwanmindaishou.ccg.R;

/**
 * 进度条弹框
 */
public class ProgressTextDialog extends Dialog {

    /**
     * Zero marks a size left unset; it is never applied to the window, the icon or the text.
     */
    public static final int DEFAULT_VALUE = 0;

    public String message;

    public TextView messageView;

    public ImageView loadingImage;


    public int width;
    public int height;

    public int textSize;

    public int iconSize;
    public View contentView;
    public Animation rotateAnimation;

    public ProgressTextDialog(Builder builder, BuilderCallback callback) {
        super(builder.context, R.style.dialog_pay);
        this.message = builder.message;
        this.width = builder.width;
        this.height = builder.height;
        this.textSize = builder.textSize;
        this.iconSize = builder.iconSize;

        contentView = View.inflate(getContext(), R.layout.dialog_progress_text, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Only sizes set in the Builder override the window attributes; with the Builder's
            // defaults, both are 70 dp converted to pixels.
            if (width != DEFAULT_VALUE) {
                lp.width = width;
            }
            if (height != DEFAULT_VALUE) {
                lp.height = height;
            }
            window.setAttributes(lp);

            //设置动画
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            // A linear interpolator keeps the rotation at constant speed instead of easing at the
            // ends of each cycle.
            rotateAnimation.setInterpolator(interpolator);

            loadingImage = contentView.findViewById(R.id.dialog_progress_text_loading);
            messageView = (TextView) contentView.findViewById(R.id.dialog_progress_text_text);
            if (iconSize != DEFAULT_VALUE) {
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The top margin is a fifth of the dialog width: at 70 dp and density 2, a 140 px
                // width gives a 28 px margin.
                iconParams.setMargins(0, width / 5, 0, 0);
                loadingImage.setLayoutParams(iconParams);
            }
            messageView.setText(message);
            if (textSize != DEFAULT_VALUE) {
                // TextView.setTextSize(float) takes scaled pixels, so textSize is in sp.
                messageView.setTextSize(textSize);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both fields are set together, in the constructor and in show(), so a non-null animation
        // means loadingImage is non-null too.
        if (rotateAnimation != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        // These fields stay null when the constructor found no window, so show() creates them here
        // before starting the rotation.
        if (loadingImage == null){
            loadingImage = contentView.findViewById(R.id.dialog_progress_text_loading);
        }
        if (rotateAnimation == null){
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
        }

        loadingImage.startAnimation(rotateAnimation);
    }

    public static final class Builder {
        public Context context;
        public String message;
        public int width = DEFAULT_VALUE;
        public int height = DEFAULT_VALUE;

        public int textSize = DEFAULT_VALUE;

        public int iconSize = DEFAULT_VALUE;

        public Builder(Context context, BuilderCallback callback) {
            this.context = context;
            // Width and height start at 70 dp converted to pixels, so a dialog built straight from
            // a Builder gets a fixed 70 dp square.
            width = AppUtils.dpToPx(context, 70F);
            if (height == DEFAULT_VALUE) {
                height = AppUtils.dpToPx(context, 70F);
            }
        }


    }
}
