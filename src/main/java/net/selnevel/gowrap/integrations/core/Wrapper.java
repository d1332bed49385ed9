/*
 * Singleton holding goWrap's settings. The setters only store values, and setup marks the wrapper
 * as set up and logs the app id and variant without using the activity.
 */
package net.selnevel.gowrap.integrations.core;

import android.app.Activity;
import android.util.Log;

// goWrap's own settings; setup runs after they are set.
public class Wrapper {
    public static final Wrapper INSTANCE = new Wrapper();

    private String variant;
    private String appId;
    private boolean forceEnableChat;
    private boolean disableFab;
    private boolean setup;

    private Wrapper() {}

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setForceEnableChat(boolean forceEnableChat) {
        this.forceEnableChat = forceEnableChat;
    }

    public void setDisableFab(boolean disableFab) {
        this.disableFab = disableFab;
    }

    public void setup(Activity activity) {
        // Nothing resets this flag, so once setup has run, isSetup stays true for the life of the
        // process.
        setup = true;
        Log.v("goWrap", "Wrapper set up: appId=" + appId + ", variant=" + variant);
    }

    public boolean isSetup() {
        return setup;
    }

    public boolean isForceEnableChat() {
        return forceEnableChat;
    }

    public boolean isDisableFab() {
        return disableFab;
    }
}
