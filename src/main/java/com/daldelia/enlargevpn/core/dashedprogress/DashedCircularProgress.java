/*
 * Draws a base circle and a progress ring through two painters, and animates the ring from the
 * last shown value to a new target. Construction reads colours, max and duration from XML
 * attributes, then builds the painters and then the animator, so the setters that touch the
 * painters are only usable after the constructor. setValue accepts a target in [min, max],
 * switches the status to PROGRESS and runs a ValueAnimator; each frame pushes the animated value
 * into the progress painter and records it in lastValue. onDraw picks which painters run from the
 * status. When the animation ends, the caller's listener is notified, the status becomes END and
 * the end listener is removed, so the next start builds a new animator.
 */
package com.daldelia.enlargevpn.core.dashedprogress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.painter.InternalCirclePainterImp;
import app.painter.InternalPainter;
import app.painter.ProgressPainter;
import app.painter.ProgressPainterImp;

import res.StyleableIds;

public class DashedCircularProgress extends View {
    private AnimatorSet animatorSet;
    private ValueAnimator animator;
    private Animator.AnimatorListener endListener;
    private InternalPainter basePainter;
    private int duration = 1000;
    private int defaultColor = Color.parseColor("#25FFFFFF");
    private int extraHeight = 0;
    /**
     * Start point of the next animation, rewritten on every frame, so a target changed mid-run
     * continues from what is on screen: while animating 0 to 80 and showing 35, setValue(60) runs
     * 35 to 60.
     */
    private float lastValue;
    private float max;
    private float min;
    private int baseColor = Color.YELLOW;
    private Interpolator interpolator = new DecelerateInterpolator();
    private int progressColor;
    private ProgressPainter progressPainter;
    /**
     * Starts as IDLE, where only the base circle is drawn.
     */
    private DashStatus status;
    private float value;

    public DashedCircularProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // These defaults must be set before initAttributes, which passes them as fallbacks to the
        // attribute reads and then hands progressColor, min and max to the progress painter.
        max = 100;
        min = 0;
        lastValue = min;
        progressColor = Color.WHITE;
        status = DashStatus.IDLE;
        initAttributes(context, attrs);
    }

    private void startAnimation() {
        // The end listener removed the animator's listeners, so an ended animator is built again.
        if (animator != null && animator.getListeners() == null) initAnimator();
        if (animator != null) {
            // Always animates from lastValue, not from the last target; values given to setLast
            // take effect here.
            animator.setFloatValues(lastValue, value);
            animator.setDuration(duration);
            animator.start();
        }
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        setWillNotDraw(false);
        // The array is recycled right after the reads, so every attribute has to be read inside
        // readAttributes.
        final TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.DashedCircularProgress);
        readAttributes(arr);
        arr.recycle();
        // Painters are built after the attributes are read so they get the XML colours and max;
        // the animator comes last because its update listener writes to progressPainter.
        initPainters();
        initAnimator();
    }

    private void readAttributes(final TypedArray arr) {
        baseColor = arr.getColor(StyleableIds.DashedCircularProgress_baseColor, baseColor);
        progressColor = arr.getColor(StyleableIds.DashedCircularProgress_progressColor, progressColor);
        max = arr.getFloat(StyleableIds.DashedCircularProgress_max, max);
        duration = arr.getInt(StyleableIds.DashedCircularProgress_duration, duration);
    }

    private void initPainters() {
        progressPainter = new ProgressPainterImp(getContext(), progressColor, min, max);
        basePainter = new InternalCirclePainterImp(getContext(), baseColor);
    }

    /**
     * On end, this listener first reports to the caller's listener and then marks END. It then
     * removes the animator's listeners, itself included; the update listener stays.
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ProgressUpdateListener());
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(final Animator animation) {

            }

            public void onAnimationEnd(final Animator animation) {
                // The caller's listener runs before the status is set to END, so it still sees the
                // status as it was during the animation.
                if (endListener != null) endListener.onAnimationEnd(animation);
                setStatus(DashStatus.END);
                clearAnimatorListeners();
            }

            public void onAnimationRepeat(final Animator animation) {

            }

            public void onAnimationStart(final Animator animation) {

            }
        });
    }

    public int getDuration() {
        return this.duration;
    }

    public int getInternalBaseColor() {
        return this.baseColor;
    }

    public float getMax() {
        return this.max;
    }

    public float getMin() {
        return this.min;
    }

    public int getProgressColor() {
        return this.progressColor;
    }

    public DashStatus getStatus() {
        return status;
    }

    /**
     * Once this has run on the current animator, its getListeners() returns null, and
     * startAnimation then replaces it with a new one.
     */
    public void clearAnimatorListeners() {
        if (this.animator != null) {
            this.animator.removeAllListeners();
        }
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
        }
    }

    /**
     * PROGRESS and both fade states call invalidate() after drawing, so the view keeps redrawing
     * every frame until the status changes to IDLE or END.
     */
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (status == DashStatus.IDLE) {
            basePainter.draw(canvas);
        } else if (status == DashStatus.PROGRESS) {
            basePainter.draw(canvas);
            progressPainter.draw(canvas);
            invalidate();
        } else if (status == DashStatus.FADE_OUT_PROGRESS) {
            // FADE_OUT_PROGRESS is the only state that skips the base circle.
            progressPainter.draw(canvas);
            invalidate();
        } else if (status == DashStatus.FADE_IN_INTERNAL) {
            basePainter.draw(canvas);
            progressPainter.draw(canvas);
            invalidate();
        } else {
            // Covers END: both painters draw once and no further frame is requested.
            basePainter.draw(canvas);
            progressPainter.draw(canvas);
        }
    }

    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec += extraHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both painters receive height first, then width.
        this.progressPainter.setSize(h, w);
        this.basePainter.setSize(h, w);
    }

    /**
     * startAnimation sets the duration again on every run, so this field is what counts even when
     * the animator is rebuilt.
     */
    public void setDuration(final int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void setInternalBaseColor(final int baseColor) {
        this.baseColor = baseColor;
        basePainter.setColor(baseColor);
    }

    public void setInterpolator(final Interpolator interpolator) {
        this.interpolator = interpolator;
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    /**
     * Overrides the start of the next animation: setLast(0) and then setValue(70) animates 0 to 70
     * whatever is on screen.
     */
    public void setLast(final float last) {
        lastValue = last;
    }

    /**
     * Neither the current value nor a running animation is clamped to the new max.
     */
    public void setMax(final float max) {
        this.max = max;
        progressPainter.setMaxValue(max);
    }

    /**
     * The progress painter receives the minimum as its offset.
     */
    public void setMin(final float min) {
        this.min = min;
        progressPainter.setOffset(min);
    }

    public void setOnAnimationEndListener(final Animator.AnimatorListener listener) {
        this.endListener = listener;
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        // Value changes are not reported to listeners.
    }

    public void setProgressColor(final int color) {
        progressColor = color;
        progressPainter.setColor(color);
    }

    /**
     * No invalidate here: a switch to IDLE or END appears only on the next redraw, while the
     * PROGRESS and fade states already redraw every frame.
     */
    public void setStatus(final DashStatus status) {
        this.status = status;
    }

    /**
     * Also hands the current colour fields back to both painters before redrawing.
     */
    public void setStatusWithInvalidate(final DashStatus status) {
        this.status = status;
        progressPainter.setColor(progressColor);
        basePainter.setColor(baseColor);
        invalidate();
    }

    /**
     * The bounds are inclusive. With max 100, setValue(100) animates, while setValue(120) stores
     * 120 but leaves status and animation unchanged, and the next accepted target still starts
     * from lastValue.
     */
    public void setValue(final float value) {
        this.value = value;
        if (value <= max && value >= min) {
            status = DashStatus.PROGRESS;
            startAnimation();
        }
    }

    public enum DashStatus {
        IDLE, PROGRESS, FADE_OUT_PROGRESS, FADE_IN_INTERNAL, END
    }

    public interface OnValueChangeListener {
    }

    private class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public void onAnimationUpdate(final ValueAnimator animator) {
            // The cast holds because the animator is only ever given float values through
            // setFloatValues.
            final Float value = (Float) animator.getAnimatedValue();
            progressPainter.setProgress(value);
            lastValue = value;
        }
    }
}
