package app.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.DensityUtils;

import app.vpn.Logger;

public class InternalCirclePainterImp implements InternalPainter {


    private static final String TAG = InternalCirclePainterImp.class.getSimpleName();
    private int color;
    private Paint paint;
    private RectF bounds;
    private int strokeWidth;
    private int width;
    private int height;
    /**
     * 359.8 degrees rather than 360, which leaves a 0.2-degree gap at the start angle.
     */
    private float sweepAngle = 359.8f;
    private float marginTop;
    /**
     * drawArc counts clockwise from three o'clock, so 270 degrees is the top of the oval.
     */
    private float startAngle = 270.0f;
    private float dashOffset;
    private float dashWidth;
    private float dashSpace;

    /**
     * Dimensions must load before init, because initPaint reads the stroke and dash sizes. bounds
     * stays null until setSize, so setSize has to come before draw.
     */
    public InternalCirclePainterImp(Context context, int color) {
        this.color = color;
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
        // Insets every side by the stroke width to keep the stroke inside the view; the bottom
        // edge also loses marginTop.
        bounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth - marginTop);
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
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, dashOffset));
    }

    /**
     * Sets the circle color.
     *
     * @param color the color
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Render...
     *
     * @param canvas the canvas to draw on
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;

        //update bounds
        updateBounds();


    }

    public void loadDimensions(Context context) {

        // With a null context, every size stays 0.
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
