/*
 * Shows a centered dialog with a spinning image and a text message, sized from values gathered in
 * a Builder. The constructor copies the builder's values, inflates the layout, applies any
 * non-zero window size, text size and image size, and loads a linearly interpolated rotation. show
 * starts that rotation and dismiss clears it. NONE (zero) in any size field keeps the layout's own
 * value.
 */
package app.ui.dialog;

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

import app.util.display.DisplayUtils;

import com.yixwanmindaishou.ccg.R;

public class ProgressTextDialog extends Dialog {

    /**
     * No custom size
     */
    public static final int NONE = 0;

    public String message;
    public View contentView;
    public ImageView loadingView;
    public TextView textView;

    public Animation rotateAnimation;

    public int width;
    public int height;
    public int textSize;
    public int imageSize;

    public ProgressTextDialog(Builder builder, Callback callback) {
        super(builder.context, R.style.dialog_pay);
        message = builder.message;
        width = builder.width;
        height = builder.height;
        textSize = builder.textSize;
        imageSize = builder.imageSize;

        contentView = View.inflate(getContext(), R.layout.dialog_progress_text, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height are pixel values. Builder defaults both to 70dp converted to
            // pixels, so they are applied unless a caller sets them back to NONE.
            if (width != NONE) {
                layoutParams.width = width;
            }
            if (height != NONE) {
                layoutParams.height = height;
            }
            window.setAttributes(layoutParams);

            rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.progress_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            loadingView = (ImageView) contentView.findViewById(R.id.dialog_progress_text_loading);
            textView = (TextView) contentView.findViewById(R.id.dialog_progress_text_text);
            if (imageSize != NONE) {
                RelativeLayout.LayoutParams changedImageLP=new RelativeLayout.LayoutParams(imageSize, imageSize);
                changedImageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The image becomes a square of imageSize pixels, centered horizontally and pushed
                // down by a fifth of the dialog width. Example: a width of 210 px gives a 42 px
                // top margin.
                changedImageLP.setMargins(0, width/5,0,0);
                loadingView.setLayoutParams(changedImageLP);
            }

            textView.setText(message);
            if (textSize != NONE) {
                // TextView.setTextSize with a single argument treats the value as scaled pixels
                // (sp).
                textView.setTextSize(textSize);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotateAnimation != null) {
            loadingView.clearAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        // When getWindow returned null in the constructor, neither the view nor the animation was
        // set up there, so both are looked up or loaded here before the rotation starts.
        if (loadingView == null) {
            loadingView = (ImageView) contentView.findViewById(R.id.dialog_progress_text_loading);
        }
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.progress_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        loadingView.startAnimation(rotateAnimation);
    }


    public static final class Builder {

        public int width = NONE;
        public int height = NONE;
        public int textSize = NONE;
        public int imageSize = NONE;
        public Context context;
        public String message;


        public Builder(Context context,Callback callback) {
            this.context = context;
            // Width and height default to 70dp converted to pixels for this context, while
            // textSize and imageSize stay NONE.
            width = DisplayUtils.dp2px(context, 70.0F);
            if (height == NONE) {
                height = DisplayUtils.dp2px(context, 70.0F);
            }
        }

    }

    public interface Callback {
    }
}
