/*
 * Draws the theme's listSelector drawable over a LinearLayout's children, stretched to the
 * layout's full size. It keeps the drawable's state, touch hotspot and running animation in step
 * with the view. The constructor reads the drawable and registers this view as its callback, and
 * each override then forwards its view event, doing nothing when the theme supplies no selector.
 */
package com.daldelia.enlargevpn.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectorLinearLayout extends LinearLayout {

    /**
     * The one-element attribute array means index 0 of the TypedArray is listSelector.
     */
    private static final int[] selectorAttrs = {android.R.attr.listSelector};
    private final Drawable selector;

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the selector lies on top of the children.
        super.draw(canvas);
        if (selector != null) {
            selector.setBounds(0, 0, this.getWidth(), this.getHeight());
            selector.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (selector != null) {
            selector.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful drawable, such as a state list, reacts to pressed or focused states, so
        // others skip setState.
        if (selector != null && selector.isStateful()) {
            selector.setState(this.getDrawableState());
        }

    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selector != null) {
            selector.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the selector's own invalidate requests, routed through the callback set in the
        // constructor, redraw this view.
        return who == selector || super.verifyDrawable(who);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, selectorAttrs, 0, 0);
        selector = array.getDrawable(0);
        // The TypedArray must be recycled once read; the drawable obtained from it stays usable.
        array.recycle();
        if (this.selector != null) {
            // ViewGroups skip their own draw pass by default; clearing that flag lets the
            // overridden draw run.
            this.setWillNotDraw(false);
            this.selector.setCallback(this);
        }

    }
}
