/*
 * Shows or hides a view with an enter or exit animation chosen by direction, and does nothing if
 * the view is already in the target state. Animations are loaded through the application context
 * from MyApp, so callers do not pass a context.
 */
package com.daldelia.enlargevpn.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daldelia.enlargevpn.MyApp;

import res.AnimationIds;

public abstract class VisibleUtils {

    /**
     * FADE and FADELONG select fade animations with separate resources; TOP is also the fallback
     * for any other value, including null.
     */
    public enum DIR {
        TOP, LEFT, RIGHT, BOTTOM, FADE, FADELONG
    }
    public static void hideWithFade(View view) {
        hide(view, DIR.FADE);
    }

    public static void hide(View view, DIR dir) {
        Context context = MyApp.getAppContext();
        // Only a VISIBLE view is hidden; INVISIBLE and GONE views return early without animating.
        if (view.getVisibility() != View.VISIBLE) return;
        Animation animation = (dir == DIR.LEFT) ? AnimationUtils.loadAnimation(context, AnimationIds.exitLeft) :
                (dir == DIR.RIGHT) ? AnimationUtils.loadAnimation(context, AnimationIds.exitRight) :
                        (dir == DIR.BOTTOM) ? AnimationUtils.loadAnimation(context, AnimationIds.exitBottom) :
                                (dir == DIR.FADE) ? AnimationUtils.loadAnimation(context, AnimationIds.exitFade) :
                                (dir == DIR.FADELONG) ?AnimationUtils.loadAnimation(context, AnimationIds.exitFadeLong):
                                AnimationUtils.loadAnimation(context, AnimationIds.exitTop);
        view.startAnimation(animation);
        // Visibility is set to GONE right after the exit animation starts, so the view's layout
        // space is released at once.
        view.setVisibility(View.GONE);
    }
    public static void showWithFade(View view) {
        show(view, DIR.FADE);
    }
    public static void show(View view, DIR dir) {
        Context context = MyApp.getAppContext();
        if (view.getVisibility() == View.VISIBLE) return;
        Animation animation = (dir == DIR.LEFT) ? AnimationUtils.loadAnimation(context, AnimationIds.enterLeft) :
                (dir == DIR.RIGHT) ? AnimationUtils.loadAnimation(context, AnimationIds.enterRight) :
                        (dir == DIR.BOTTOM) ? AnimationUtils.loadAnimation(context, AnimationIds.enterBottom) :
                                (dir == DIR.FADE) ? AnimationUtils.loadAnimation(context, AnimationIds.enterFade) :
                                        (dir == DIR.FADELONG) ? AnimationUtils.loadAnimation(context, AnimationIds.enterFadeLong) :
                                                AnimationUtils.loadAnimation(context, AnimationIds.enterTop);
        // The view is made visible before its animation starts, so the enter animation runs on a
        // view that is shown.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);

    }
}
