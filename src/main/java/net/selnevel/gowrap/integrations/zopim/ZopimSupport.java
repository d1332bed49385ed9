/*
 * Zopim integration singleton with id "zopim", present when the ZopimChat class loads. init hands
 * the account key to ZopimChat, and showChat opens the chat from an activity.
 */
package net.selnevel.gowrap.integrations.zopim;

import android.app.Activity;

import com.zopim.android.sdk.api.ZopimChat;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class ZopimSupport extends AbstractIntegrationSupport {
    public static final ZopimSupport INSTANCE = new ZopimSupport();

    private ZopimSupport() {
        super("zopim");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.zopim.android.sdk.api.ZopimChat");
    }

    public void init(Activity activity, String accountKey) {
        ZopimChat.init(accountKey);
    }

    public void showChat(Activity activity) {
        ZopimChat.showChat(activity);
    }
}
