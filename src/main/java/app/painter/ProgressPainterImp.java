package app.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.DensityUtils;

import app.vpn.Logger;

public class ProgressPainterImp implements ProgressPainter {

    private static final String TAG = ProgressPainterImp.class.getSimpleName();
    private int color;
    private Paint paint;
    private RectF bounds;
    private float offset;
    private float progressSweep = 0;
    private int strokeWidth;
    private int width;
    private int height;

    private float inset;
    private float marginTop;

    private float maxValue;
    private float startAngle = 270.0f;
    private float dashOffset;
    private float dashWidth;
    private float dashSpace;

    /**
     * Same order rule as the internal circle: dimensions first, then the paint. bounds exists only
     * after setSize.
     */
    public ProgressPainterImp(Context context, int color, float offset, float maxValue) {
        this.color = color;
        this.offset = offset;
        this.maxValue = maxValue;

        loadDimensions(context);

        init();
    }

    private void init() {
        initPaint();
    }

    /**
     * Update the box
     */
    private void updateBounds() {
        bounds = new RectF();
        inset = strokeWidth;
        // Uses the same inset formula as the internal circle, so the two arcs line up when given
        // the same size.
        bounds.set(inset, inset, width - inset, height - inset - marginTop);
    }

    /**
     * Init the paint
     */
    private void initPaint() {

        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        //dash
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, dashOffset));
    }

    /**
     * Sets progress color.
     *
     * @param color the color
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void setProgress(float progress) {
        //prepare sweep...
        this.progressSweep = progress * 359.8f / maxValue;
    }

    @Override
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Render...
     *
     * @param canvas the canvas to draw on
     */
    @Override
    public void draw(Canvas canvas) {
        // Always starts at the top and runs clockwise by the current sweep.
        canvas.drawArc(bounds, startAngle, progressSweep, false, paint);
    }

    @Override
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;

        //update bounds
        updateBounds();


    }

    public void loadDimensions(Context context) {

        if (context != null) {
            Logger.log(TAG, "xhdpi");
            strokeWidth = (int) DensityUtils.dpToPx(3);
            dashWidth = DensityUtils.dpToPx(3);
            dashSpace = DensityUtils.dpToPx(3);
            marginTop = DensityUtils.dpToPx(10);
            dashOffset = DensityUtils.dpToPx(3);
            // marginTop ends at 0, replacing the 10 dp value set above.
            marginTop = 0f;


        }

        Logger.log(TAG, "internalStrokeWidth=" + strokeWidth + ",dashWith=" + dashWidth + ",dashSpace=" + dashSpace + ",marginTop=" + marginTop);
    }
}
