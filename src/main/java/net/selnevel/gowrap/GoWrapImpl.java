/*
 * A process-wide singleton that keeps integrations by id and forwards rewarded-ad completions to
 * the Unity game.
 */
package net.selnevel.gowrap;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.integrations.IntegrationSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class GoWrapImpl {
    public static final GoWrapImpl INSTANCE = new GoWrapImpl();

    /**
     * Keyed by getId(). Registering a second integration with the same id replaces the first.
     */
    private final Map<String, IntegrationSupport> integrations = new HashMap<>();

    private GoWrapImpl() {}

    public void register(IntegrationSupport integration) {
        integrations.put(integration.getId(), integration);
        Log.v("goWrap", "Registered " + integration.getId());
    }

    // Tells the game a rewarded ad finished, as {"name":…,"amount":…}.
    public void didCompleteRewardedAd(String name, int amount) {
        try {
            JSONObject json = new JSONObject().put("name", name).put("amount", amount);
            // Sent to the Unity object "_static", method OnRewardedAdCompleted. Example: name
            // "level_end" and amount 5 give {"name":"level_end","amount":5}.
            UnityPlayer.UnitySendMessage("_static", "OnRewardedAdCompleted", json.toString());
        } catch (JSONException e) {
            Log.e("goWrap", "Exception", e);
        }
    }
}
