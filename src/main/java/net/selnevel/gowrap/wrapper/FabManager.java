/*
 * Adds one hidden Help button to each activity's content view, shows it while the activity is
 * resumed, and removes it on destroy. A click opens ZopimSupport chat when Wrapper forces chat,
 * and ZendeskSupport help otherwise. The static methods share the FABS map keyed by activity, so
 * onResume and onPause act only on an activity that onCreate has registered. onDestroy drops the
 * entry and detaches the button, after which those calls do nothing for that activity.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.zendesk.ZendeskSupport;
import net.selnevel.gowrap.integrations.zopim.ZopimSupport;

// One floating "Help" button per activity (a placeholder), opening chat or the help center.
public final class FabManager {
    /**
     * Holds at most one button per activity, keyed by the activity itself with weak keys.
     */
    private static final Map<Activity, View> FABS = new WeakHashMap<>();

    private FabManager() {}

    public static void onCreate(final Activity activity) {
        // A repeated onCreate for the same activity adds no second button.
        if (FABS.containsKey(activity)) {
            return;
        }
        Button button = new Button(activity);
        button.setText("Help");
        button.setTextColor(Color.WHITE);
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches; the empty state set on the next entry matches everything, so adding it first
        // would hide the darker pressed color.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF0D47A1));
        background.addState(new int[0], new ColorDrawable(0xFF2196F3));
        button.setBackground(background);
        // The button starts hidden; only onResume can make it visible.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read on every click, not when the button is built, so a later change
                // also reaches buttons that already exist.
                if (Wrapper.INSTANCE.isForceEnableChat()) {
                    ZopimSupport.INSTANCE.showChat(activity);
                } else {
                    ZendeskSupport.INSTANCE.showHelp(activity);
                }
            }
        });
        // addContentView layers the button over the existing layout in the content frame, anchored
        // to the bottom end corner.
        activity.addContentView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        FABS.put(activity, button);
    }

    public static void onResume(Activity activity) {
        View fab = FABS.get(activity);
        // The button is shown only when all three conditions hold; otherwise it keeps its current
        // state, which is GONE after onCreate or onPause.
        if (fab != null && Wrapper.INSTANCE.isSetup() && !Wrapper.INSTANCE.isDisableFab()) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    public static void onPause(Activity activity) {
        View fab = FABS.get(activity);
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    public static void onDestroy(Activity activity) {
        // remove both forgets the activity and returns its button, so a second onDestroy finds
        // nothing; the parent check skips a button that is no longer attached.
        View fab = FABS.remove(activity);
        if (fab != null && fab.getParent() instanceof ViewGroup) {
            ((ViewGroup) fab.getParent()).removeView(fab);
        }
    }
}
