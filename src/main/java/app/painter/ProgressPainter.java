package app.painter;

/**
 * Painter whose drawn extent follows a progress value and a maximum.
 */
public interface ProgressPainter extends Painter {

    public abstract void setMaxValue(float maxValue);

    public abstract void setProgress(float progress);

    public abstract void setOffset(float offset);
}
