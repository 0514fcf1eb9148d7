package app.cache;

import com.github.normerix.Core;
import com.github.normerix.database.Profile;

import app.vpn.PrefsHelper;

public abstract class ProfileStore {

    private static PrefsHelper prefs;

    /**
     * Returns null when the stored value cannot be read; the exception is swallowed.
     */
    public static Profile getCurrentProfile()
    {
        Profile p;
        try {
            p = (Profile)getPrefs().getObject("CURRENT_PROFILE1.1.3", Profile.class);
        } catch (Exception e) {
            p = null;
        }
        return p;
    }

    /**
     * Created on first use from Core.context, so that context must be set by then.
     */
    public static PrefsHelper getPrefs()
    {
        if(prefs == null)
            prefs = new PrefsHelper(Core.context);
        return prefs;
    }

    public static void saveCurrentProfile(Profile profile)
    {
        getPrefs().put("CURRENT_PROFILE1.1.3", profile);
    }

}
