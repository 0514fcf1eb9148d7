/*
 * Shows a spinner by making an ImageView visible and rotating it endlessly about its own centre,
 * one full turn per second at constant speed. hide stops the animation and removes the view from
 * layout. Each show starts a newly built animation.
 */
package app.vpn;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spinner view with rotation animation.
 */
public class SpinnerView {
    private final ImageView view;

    public SpinnerView(ImageView imageView) {
        this.view = imageView;
    }

    private RotateAnimation createRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000L);
        // INFINITE repetition means the rotation only ends when hide clears it.
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    public void hide() {
        // The animation is cleared before hiding so the endless repeat stops rather than running
        // on a gone view.
        this.view.clearAnimation();
        this.view.setVisibility(View.GONE);
    }

    public void show() {
        this.view.setVisibility(View.VISIBLE);
        this.view.startAnimation(createRotateAnimation());
    }
}
