/*
 * Clears the app's current task. launch starts this activity with NEW_TASK and CLEAR_TASK, which
 * remove the other activities in the target task. onCreate then finishes and removes the task
 * itself, with no animation and no entry in recents.
 */
package com.daldelia.enlargevpn.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens in a fresh task and removes that task right away.
 */
public class ExA extends Activity {
    public static void launch(Context c) {
        Intent intent = new Intent(c, ExA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
