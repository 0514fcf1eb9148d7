/*
 * Draws an animated round button built from three stacked full-size child views: a ring of 74
 * rotating ticks, four spinning arcs, and a third layer that receives the same tilt. onSizeChanged
 * derives all geometry from the view size into fields that the children's onDraw methods read. A
 * finger tilts every layer in 3D toward it, through one Camera per child, and lifting or
 * cancelling springs the tilt back with a wobble. Attaching to a window starts the arc fade-in,
 * the arc spin and the tick rotation together, and detaching cancels them.
 */
package com.daldelia.enlargevpn.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import res.DrawableIds;
import res.ThemeIds;

public class CSV extends ViewGroup {

    public interface OnConnectClickListener {


    }

    /**
     * In degrees, this is the tilt reached once the finger is a full radius or more from the
     * centre on an axis.
     */
    private static final float DEFAULT_CAMERA_ROTATE_MAX = 10f;
    private static final float DEFAULT_ROTATION_ANGLE = 0;
    private static final float DEFAULT_SPIN_ANGLE = 0;
    private static final float DEFAULT_SCALE = 1;
    private static final int DEFAULT_ALPHA = 0;
    /**
     * Applied to tickPaint, so ticks draw at 153/255, about 60% opacity, from the start.
     */
    private static final int DEFAULT_ARC_ALPHA = 153;
    /**
     * In ms, this is one full arc spin; the fade-in uses a sixth of it, 500 ms.
     */
    private static final int DEFAULT_ANIM_DURATION = 3000;

    /**
     * Every *_RATIO_OF_RADIUS value is multiplied by radius in onSizeChanged; for radius 400 this
     * inset is 0.12 × 400 = 48 px.
     */
    private static final float DEFAULT_INSET_RATIO_OF_RADIUS = 0.12f;
    private static final float DEFAULT_STROKE_WIDTH_DP = 1.5f;
    private static final float DEFAULT_STROKE_WIDTH_DP_2 = 5f;
    private static final float DEFAULT_TICK_LENGTH_RATIO_OF_RADIUS = 0.06f;
    private static final float DEFAULT_TICK_GAP_RATIO_OF_RADIUS = 0.04f;
    private static final float DEFAULT_TEXT_SIZE_RATIO_OF_RADIUS = 0.13125f;
    private static final float DEFAULT_ICON_HEIGHT_RATIO_OF_RADIUS = 0.5f;
    private static final double DEFAULT_ICON_Y_OFFSET_RATIO_OF_RADIUS = 0.0125;
    private static final double DEFAULT_LABEL_V_GAP_RATIO_OF_RADIUS = 0.2875;

    private final Context context;
    private float insetPadding;
    private RectF arcBounds;
    private float radius;
    private float ringRadius;
    /**
     * Half the full width and height, ignoring padding; every rotation and scale pivots here.
     */
    private float centerX, centerY;
    private float topOffset, rightOffset, offsetX, offsetY;
    private float strokeWidth, strokeWidthThin, strokeWidthThick;
    private float strokeWidthMedium;
    private float markerLength;
    private float gapSize;
    private float tickStartY;
    private float tickEndY;

    private int baseColorValue;

    private Paint ringPaint, tickPaint;
    private TextPaint textPaint;
    private Paint arcPaint;

    private int textColor;
    private String textContent;
    private Rect textbox;
    private float labelY;

    private float maxTilt, rotationAngle, spinAngle, scale; // Used for animations
    private int alphaValue, alpha, arcAlpha, duration; // Used for animations
    private ValueAnimator pulseAnimator;
    private ValueAnimator spinAnimator, slowAnimator, resetAnimator;
    private ValueAnimator alphaAnimator;
    private AnimatorSet animatorSet;
    private boolean running;

    private ArcView arcView;
    private TickView tickView;
    private IconView iconView;

    private Bitmap iconBitmap;
    private int iconRes; // Default connect icon

    /**
     * Tilt angles in degrees about the X axis (from the finger's vertical offset) and the Y axis
     * (from its horizontal offset). Touch handling and the reset animation write them, and
     * applyCameraMatrix reads them in every child's onDraw.
     */
    private float tiltX;
    private float tiltY;
    /**
     * One Matrix and one Camera per child, so each layer's onDraw works only on its own objects.
     */
    private Matrix matrixTicks;
    private Matrix matrixArcs;
    private Matrix matrixIcon;
    private Camera cameraTicks;
    private Camera cameraArcs;
    private Camera cameraIcon;
    private Canvas canvasTicks;
    private Canvas canvasArcs;
    private Canvas canvasIcon;

    public CSV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnConnectScaleViewClickListener(
            OnConnectClickListener onConnectClickListener) {


    }

    public CSV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseColorValue = getResources().getColor(ThemeIds.baseColor);

        maxTilt = DEFAULT_CAMERA_ROTATE_MAX;
        rotationAngle = DEFAULT_ROTATION_ANGLE;
        spinAngle = DEFAULT_SPIN_ANGLE;
        scale = DEFAULT_SCALE;
        alphaValue = DEFAULT_ALPHA;
        arcAlpha = DEFAULT_ARC_ALPHA;
        duration = DEFAULT_ANIM_DURATION;

        this.context = context;

        // Converted from dp by display density; at density 2, thin and thick are 3 px and medium
        // is 10 px, unlike strokeWidth, which scales with radius.
        strokeWidthThin = dpToPx(context, DEFAULT_STROKE_WIDTH_DP);
        strokeWidthThick = dpToPx(context, DEFAULT_STROKE_WIDTH_DP);
        strokeWidthMedium = dpToPx(context, DEFAULT_STROKE_WIDTH_DP_2);

        textColor = Color.WHITE;
        textContent = "CONNECT";
        iconRes = DrawableIds.connectIcon;

        // arcPaint strokes the four arcs drawn by ArcView.
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(baseColorValue);
        arcPaint.setStrokeWidth(strokeWidthMedium);
        // Starts fully transparent. Only alphaAnimator, started with the view, raises it, to at
        // most 255 × 0.6 = 153.
        arcPaint.setAlpha(alphaValue);


        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(baseColorValue);
        // Opaque until alphaAnimator runs, which lowers it as the arcs fade in.
        ringPaint.setStrokeWidth(strokeWidthThin);

        // tickPaint strokes the tick lines drawn by TickView.
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(baseColorValue);
        tickPaint.setStrokeWidth(strokeWidthThick);
        tickPaint.setAlpha(arcAlpha);

        iconBitmap = BitmapFactory.decodeResource(getResources(), iconRes);

        matrixTicks = new Matrix();
        matrixArcs = new Matrix();
        matrixIcon = new Matrix();
        cameraTicks = new Camera();
        cameraArcs = new Camera();
        cameraIcon = new Camera();

        // Only the add order of these params matters, because onLayout sizes every child to the
        // whole view anyway.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Children draw in add order, so the ticks sit at the bottom, the arcs above them and the
        // icon layer on top.
        tickView = new TickView(context);
        // ArcView's constructor calls createAnimators, so every animator exists before
        // onAttachedToWindow puts them in the AnimatorSet. Their listeners touch arcView and
        // tickView only when they fire, which is after construction has finished.
        arcView = new ArcView(context);
        addView(tickView, params);
        addView(arcView, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        iconView = new IconView(context);
        addView(iconView, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Each child spans the full view, ignoring LayoutParams such as iconView's WRAP_CONTENT,
        // so all layers share one coordinate space and one centre.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The axes are measured independently, so the view may be non-square; radius is then taken
        // from the shorter side.
        int widthSize = measureDimension(widthMeasureSpec);
        int heightSize = measureDimension(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer arithmetic, so odd sizes truncate; for example, a 801 × 1000 view with no
        // padding gives radius 400.
        radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h
                - getPaddingTop() - getPaddingBottom()) / 2;
        insetPadding = radius * DEFAULT_INSET_RATIO_OF_RADIUS;
        // Worked case, 800 × 1000 with no padding: offsetX = 48 + 400 − 400 = 48 and topOffset =
        // 48 + 500 − 400 = 148. That gives arcBounds (48, 148, 752, 852), a 704 px square centred
        // at (400, 500) with arc radius 352.
        offsetX = insetPadding + w / 2 - radius + getPaddingLeft();
        topOffset = insetPadding + h / 2 - radius + getPaddingTop();
        rightOffset = offsetX;
        offsetY = topOffset;
        centerX = w / 2;
        centerY = h / 2;

        arcBounds = new RectF(offsetX, topOffset, getWidth()
                - rightOffset, getHeight() - offsetY);

        // Scales with the view, so at radius 400 it is 16 px, unlike the dp-based widths.
        strokeWidth = radius * 0.04f;

        markerLength = radius * DEFAULT_TICK_LENGTH_RATIO_OF_RADIUS;
        gapSize = radius * DEFAULT_TICK_GAP_RATIO_OF_RADIUS;

        // Y where each tick line starts; the ticks run from here down to tickEndY. For radius 400 at
        // density 2: 48 + 16 + 3 + 16 + 10 = 93, and tickEndY = 93 + 24 = 117.
        tickStartY = topOffset + gapSize + strokeWidthThin + strokeWidth
                + strokeWidthMedium;
        tickEndY = tickStartY + markerLength;

        // Subtracts the inset, so the ring keeps its size at any position. In the same example,
        // 400 − 48 − 16 − 10 = 326.
        ringRadius = radius - insetPadding - strokeWidth - strokeWidthMedium;

        final int iconMaxHeight = (int) (radius * DEFAULT_ICON_HEIGHT_RATIO_OF_RADIUS);
        final int iconMaxWidth = iconMaxHeight / 2;
        final int y = -(int) (radius * DEFAULT_ICON_Y_OFFSET_RATIO_OF_RADIUS);
        final int centerX = (int) this.centerX;
        final int centerY = (int) this.centerY;
        textbox = new Rect(centerX - iconMaxWidth, centerY
                - (int) (iconMaxHeight * 0.357) - y, centerX + iconMaxWidth,
                centerY - y);

        labelY = centerY
                + (int) (radius * DEFAULT_LABEL_V_GAP_RATIO_OF_RADIUS);

        final TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, radius
                * DEFAULT_TEXT_SIZE_RATIO_OF_RADIUS);
        tv.setText(textContent);

        textPaint = tv.getPaint();
        textPaint.getTextBounds(textContent, 0, textContent.length(),
                new Rect());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is read unmasked, so secondary-pointer events carry index bits, match no case
        // and reach the final return without changing the tilt.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a spring-back still in flight, so its updates cannot overwrite the tilt
                // the finger now drives.
                if (resetAnimator != null && resetAnimator.isRunning()) {
                    resetAnimator.cancel();
                }
                updateTiltFromTouch(event);
                invalidateViews();

                // Returning true on DOWN claims the gesture, so the later MOVE, UP and CANCEL
                // events are delivered here.
                return true;

            case MotionEvent.ACTION_UP:
                startResetAnimation();
                invalidateViews();
                // A click fires only on release; CANCEL below springs back without clicking.
                performClick();

                return true;

            case MotionEvent.ACTION_CANCEL:
                startResetAnimation();
                invalidateViews();

                return true;

            case MotionEvent.ACTION_MOVE:
                updateTiltFromTouch(event);
                invalidateViews();

                return true;
        }
        return true;
    }

    private float dpToPx(Context context, float dp) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density;
    }

    private void updateTiltFromTouch(MotionEvent event) {
        // Y is negated so a finger above the centre gives a positive value. For an 800 × 800 view
        // with radius 400, a touch at (600, 200) gives zeroY 200 and zeroX 200, so ratios 0.5 and
        // 0.5 and a tilt of 5° on each axis.
        float zeroY = -(event.getY() - getHeight() / 2);
        float zeroX = event.getX() - getWidth() / 2;
        float[] percentages = this.normalizeTilt(zeroY, zeroX);

        this.tiltX = percentages[0] * this.maxTilt;
        this.tiltY = percentages[1] * this.maxTilt;
    }

    /**
     * Arguments come in (y, x) order, and the returned array keeps that order. Each offset is
     * divided by radius and clamped to ±1, so for radius 400 an x offset of 600 gives 1.5, clamped
     * to 1, which becomes the full 10° tilt.
     */
    private float[] normalizeTilt(float touchY, float touchX) {
        float[] coords = null;
        coords = new float[2];
        coords[0] = touchY / this.radius;
        coords[1] = touchX / this.radius;

        if (coords[0] > 1.0f) {
            coords[0] = 1.0f;
        } else if (coords[0] < -1.0f) {
            coords[0] = -1.0f;
        }

        if (coords[1] > 1.0f) {
            coords[1] = 1.0f;
        } else if (coords[1] < -1.0f) {
            coords[1] = -1.0f;
        }

        return coords;
    }

    private void createAnimators() {
        spinAnimator = ValueAnimator.ofFloat(0, 360);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(duration);
        // A restart jumps from 360 back to 0, which is the same orientation, so the endless spin
        // has no visible seam.
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(
                    ValueAnimator animator) {
                // ArcView rotates by −spinAngle, so the arcs turn counter-clockwise, once every 3
                // s.
                spinAngle = (Float) animator.getAnimatedValue();
                arcView.invalidate();
            }
        });

        // animator to rotate the tick lines
        slowAnimator = ValueAnimator.ofFloat(0, 360);
        slowAnimator.setInterpolator(new LinearInterpolator());
        // The ticks turn clockwise, once every 7 s, independent of duration.
        slowAnimator.setDuration(7000);
        slowAnimator.setRepeatMode(ValueAnimator.RESTART);
        slowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        slowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(
                    ValueAnimator animator) {
                rotationAngle = (Float) animator.getAnimatedValue();
                tickView.invalidate();
            }
        });

        // Animator to control growing and shrinking of outer arcs
        pulseAnimator = ValueAnimator.ofFloat(0.9f, 1f);
        pulseAnimator.setInterpolator(new TimeInterpolator() {
            public float getInterpolation(float input) {
                float period = 0.9f;
                return (float) (Math.pow(2, -2 * input)
                        * Math.sin((input - period / 4) * (2 * Math.PI)
                        / period) + 1);
            }
        });
        pulseAnimator.setDuration(duration / 6);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(0);
        pulseAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation){
                if(running) {
                    if (animatorSet != null) {
                        animatorSet.cancel();
                    }
                    rotationAngle = DEFAULT_ROTATION_ANGLE;
                }
            }
        });
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(
                    ValueAnimator animator) {
                scale = (Float) animator.getAnimatedValue();
                arcView.invalidate();
            }
        });

        // Fades the arcs in while fading the ring out. For example, alphaValue 255 gives arcPaint
        // 153 and ringPaint 0. Nothing here invalidates, so the change appears on the next redraw.
        alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        // 3000 / 6 = 500 ms, and with repeat count 0 the fade runs once per attach.
        alphaAnimator.setDuration(duration / 6);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(
                    ValueAnimator animator) {
                alphaValue = ((int) animator.getAnimatedValue());
                alpha = (255 - alphaValue);
                arcPaint.setAlpha((int) (alphaValue * 0.6));
                ringPaint.setAlpha(alpha);
            }
        });
    }

    private class ArcView extends View {
        public ArcView(Context context) {
            this(context, null);
        }

        public ArcView(Context context, AttributeSet attrs) {
            this(context, null, 0);
        }

        public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            createAnimators();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvasArcs = canvas;
            // Tilt is applied first, so the scale and spin below happen inside the tilted plane.
            applyCameraMatrix(cameraArcs, matrixArcs, canvasArcs);

            canvas.scale(scale, scale, centerX, centerY);
            canvas.rotate(-spinAngle, centerX, centerY);
            // save and restore bracket the loop so its four 90° turns are undone.
            canvas.save();
            for (int i = 0; i < 4; i++) {
                // Each 75° arc starts at −82.5°, and the canvas turns 90° between copies:
                // −82.5…−7.5, 7.5…82.5, and so on. That leaves 15° gaps centred on 0°, 90°, 180°
                // and 270° before the spin.
                canvas.drawArc(arcBounds, -82.5f, 75, false, arcPaint);
                canvas.rotate(90, centerX, centerY);
            }
            canvas.restore();
        }
    }

    private void applyCameraMatrix(Camera camera, Matrix matrix, Canvas canvas) {
        matrix.reset();
        // The Camera keeps state between calls; save and restore stop each frame's rotations from
        // piling onto the next frame's.
        camera.save();
        camera.rotateX(tiltX);
        camera.rotateY(tiltY);
        camera.getMatrix(matrix);
        camera.restore();

        // A Camera rotates about the origin, so the view centre is moved there first and moved
        // back afterwards, making the tilt pivot on the centre. The size used is this view's,
        // which equals each child's because onLayout fills them all.
        matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        canvas.concat(matrix);
    }

    private class TickView extends View {

        public TickView(Context context) {
            this(context, null);
        }

        public TickView(Context context, AttributeSet attrs) {
            this(context, null, 0);
        }

        public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvasTicks = canvas;
            applyCameraMatrix(cameraTicks, matrixTicks, canvasTicks);

            // Drawn before the rotate and fully opaque until the fade-in lowers ringPaint's alpha.
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

            canvas.rotate(rotationAngle, centerX, centerY);
            canvas.save();
            // Each tick is drawn vertically above the centre and then rotated into place. 74 ×
            // 4.86° = 359.64°, so the gap after the last tick is 5.22° instead of 4.86°.
            for (int i = 0; i < 74; i++) {
                canvas.drawLine(centerX, tickStartY, centerX, tickEndY,
                        tickPaint);
                canvas.rotate(4.86f, centerX, centerY);
            }
            canvas.restore();

        }

    }

    private class IconView extends View {

        public IconView(Context context) {
            this(context, null);
        }

        public IconView(Context context, AttributeSet attrs) {
            this(context, null, 0);
        }

        public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvasIcon = canvas;
            applyCameraMatrix(cameraIcon, matrixIcon, canvasIcon);
        }
    }

    public void setTextContent(String s) {
        this.textContent = s;
        iconView.invalidate();
    }

    private int measureDimension(int spec) {
        int result;
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(800, size);
        } else {
            result = 800;
        }
        return result;
    }

    private void startResetAnimation() {
        // With a plain ValueAnimator these names are only keys read back by getAnimatedValue, so
        // no setter with these names is needed.
        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat(
                "cameraRotateX", this.tiltX, 0.0f);
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat(
                "cameraRotateY", this.tiltY, 0.0f);
        this.resetAnimator = ValueAnimator
                .ofPropertyValuesHolder(propertyX, propertyY);
        // The same damped oscillation with period 1/3.25 ≈ 0.308, so the tilt wobbles several
        // times over the 1 s run; the sine is 0 at the end, so the tilt settles at exactly 0.
        this.resetAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float period = (float) (1 / 3.25);
                // At input 0 the sine is −1, so the result is 0 and the spring starts exactly at
                // the current tilt. The peak comes at input period/2 ≈ 0.154, where the value is 1
                // + 2^−0.308 ≈ 1.808, so a 10° tilt swings to about −8.1° near 154 ms.
                return (float) (Math.pow(2, -2 * input)
                        * Math.sin((input - period / 4) * (2 * Math.PI)
                        / period) + 1);
            }
        });
        this.resetAnimator.setDuration(1000);

        this.resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                CSV.this.tiltX = ((Float) animation
                        .getAnimatedValue("cameraRotateX")).floatValue();
                CSV.this.tiltY = ((Float) animation
                        .getAnimatedValue("cameraRotateY")).floatValue();
                // Every frame redraws all three layers, because each applies the tilt itself.
                CSV.this.invalidateViews();
            }
        });
        this.resetAnimator.start();
    }

    /**
     * While the view is on screen the arcs fade in and spin, and the ticks turn.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new set is built on every attach, so a re-attached view fades the arcs in again from
        // transparent. The fade ends after 500 ms, while the two endless rotations keep going.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, spinAnimator, slowAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animators, which would otherwise keep invalidating views after
        // removal. animatorSet is non-null here because attaching always precedes detaching.
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Needed after every tilt change, since each child reads tiltX and tiltY in its own onDraw.
     */
    private void invalidateViews() {
        arcView.invalidate();
        tickView.invalidate();
        iconView.invalidate();
    }
}
