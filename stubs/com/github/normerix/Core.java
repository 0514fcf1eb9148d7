// Stand-in for the Shadowsocks core's Core object: it keeps the application context and the profile
// handed to it before a launch (no tunnel is built; LaunchVPN reports the session).
package com.github.normerix;

import android.app.Application;
import android.content.Context;

import com.github.normerix.database.Profile;

import kotlin.reflect.KClass;

public final class Core {
    public static Context context;
    private static Profile profile;

    private Core() {
    }

    public static final class a {
        private a() {
        }

        /** Initialises the core with the application; the configure-activity class is not used. */
        public static void h(Application application, KClass<?> configureClass) {
            context = application;
        }

        /** Takes the profile for the next launch. */
        public static void m(Profile currentProfile) {
            profile = currentProfile;
        }
    }
}
