package app.painter;

import android.graphics.Canvas;

public interface Painter {

    public abstract void setColor(int color);

    /**
     * Height comes before width in this call.
     */
    public abstract void setSize(int height,int width);

    public abstract void draw(Canvas canvas);
}
