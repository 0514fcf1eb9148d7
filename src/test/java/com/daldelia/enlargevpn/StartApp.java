package com.daldelia.enlargevpn;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

/**
 * Starts the app in its host (README: "Start the app"): Robolectric builds MyApp from the
 * manifest, this opens the launcher activity, follows the screens the app opens and prints each
 * with its texts. On the terms screen it taps "agree" as a user does; then it starts the app a
 * second time. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int run = 1; run <= 2; run++) {
            System.out.println("######## start " + run);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screens = 0; intent != null && screens < 8; screens++) {
                Activity activity = AppDriver.start(intent);
                AppDriver.run(8000);
                System.out.println("==== " + activity.getClass().getSimpleName());
                System.out.print(AppDriver.texts(activity.getWindow().getDecorView()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("---- dialog");
                    System.out.print(AppDriver.texts(dialog.getWindow().getDecorView()));
                }
                View agree = activity.findViewById(ViewIds.btn_agree);
                if (agree != null) {
                    agree.performClick();
                }
                intent = AppDriver.nextStarted();
            }
        }
    }
}
