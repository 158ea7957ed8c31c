/*
 * Draws a circular countdown: a filled disc, a gray ring, centered text, and a progress arc that
 * grows clockwise from twelve o'clock. The view owns a CountdownHandler on the main looper, and
 * that handler is given this view. onDraw reads elapsedTicks and degreesPerStep to size the arc.
 * When the arc reaches a full turn, drawing clears the handler's pending messages and calls the
 * finish listener, so setOnFinishAction must be called before that point.
 */
package com.belbedex.app;

import com.yixwanmindaishou.ccg.R;
import app.splash.CountdownFinishListener;
import app.splash.CountdownHandler;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {
    public Paint circlePaint,textPaint;
    public Rect bounds;
    public RectF arcBounds;

    public int padding, circleBackgroundColor, radius;
    /**
     * totalTime and updateTime come from XML or the setters, but onDraw uses neither; the arc
     * depends only on degreesPerStep and elapsedTicks.
     */
    public int progressColor, ringColor, textColor, totalTime, updateTime,degreesPerStep,tickCount,elapsedTicks;
    public CharSequence text;
    public float strokeWidth, textSize;
    public Handler handler;
    public CountdownFinishListener onFinishListener;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setCircleBackgroundColor(int circleBackgroundColor) {
        this.circleBackgroundColor = circleBackgroundColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnFinishAction(CountdownFinishListener listener) {
        this.onFinishListener = listener;
    }

    /**
     * Reads the cv_* attributes with fallbacks, then creates the paints, the reusable rects and
     * the handler; onDraw reuses these objects instead of allocating them on every frame.
     */
    public CountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        final Resources.Theme theme = context.getTheme();
        final TypedArray ta = theme.obtainStyledAttributes(attributeSet, R.styleable.CountdownView, 0, 0);


        try {
            int grayColor = Color.parseColor("grey");
            text = ta.getText(R.styleable.CountdownView_cv_text);
            textColor = ta.getColor(R.styleable.CountdownView_cv_textColor, Color.BLACK);
            // The getDimension fallbacks are raw pixels, so without attributes the text is 15 px
            // and the stroke 8 px.
            textSize = ta.getDimension(R.styleable.CountdownView_cv_textSize, 15);
            totalTime = ta.getInteger(R.styleable.CountdownView_cv_totalTime, 1000);
            updateTime = ta.getInteger(R.styleable.CountdownView_cv_updateTime, 1000);
            progressColor = ta.getColor(R.styleable.CountdownView_cv_progressColor, Color.RED);
            strokeWidth = ta.getDimension(R.styleable.CountdownView_cv_strokeWidth, 8f);
            ringColor = ta.getColor(R.styleable.CountdownView_cv_ringColor, grayColor);
            circleBackgroundColor = ta.getColor(R.styleable.CountdownView_cv_circleColor, Color.WHITE);
        } finally {
            // Recycled in finally so the TypedArray goes back even if a lookup throws.
            ta.recycle();
        }


        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        arcBounds = new RectF();

        handler = new CountdownHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            radius = 100;
        } else {
            radius = Math.min(width, height) / 2;
        }
        this.setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        getDrawingRect(bounds);

        int cx = bounds.centerX();  // Center of the view in x-axis
        int cy = bounds.centerY();  // Center of the view in y-axis

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleBackgroundColor);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(ringColor);
        // The ring is inset from the disc edge by one stroke width.
        canvas.drawCircle(cx, cy, radius - strokeWidth, circlePaint);


        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs vertically on cy.
        float textBaseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text.toString(), cx, textBaseline, textPaint);

        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(progressColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);


         //创建一个用于包含圆环线段的矩形，这个矩形圈定了圆环所在的位置
        arcBounds.set(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth);


        //按已走的步数绘制进度弧线

        int swipeAngle = degreesPerStep * (elapsedTicks + 1);
        // The sweep is degreesPerStep times (elapsedTicks plus one), so the first tick already
        // shows one step. With 36 degrees per step, elapsedTicks 9 gives 360 and ends the
        // countdown. The arc sits in the drawing rect inset by the stroke width, and -90 degrees
        // is the top.
        canvas.drawArc(arcBounds, -90f, swipeAngle, false, circlePaint);
        // The check uses >= so that a step size that does not divide 360 still finishes once the
        // sweep passes a full turn.
        if(swipeAngle >= 360){
            handler.removeCallbacksAndMessages(null);
            onFinishListener.onFinish();
        }
    }
}
