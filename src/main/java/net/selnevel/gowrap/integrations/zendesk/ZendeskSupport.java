/*
 * Zendesk integration singleton with id "zendesk", present when the Zendesk SDK class loads. setup
 * initialises the SDK with an activity, and showHelp opens its help screen.
 */
package net.selnevel.gowrap.integrations.zendesk;

import android.app.Activity;

import com.zendesk.sdk.Zendesk;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class ZendeskSupport extends AbstractIntegrationSupport {
    public static final ZendeskSupport INSTANCE = new ZendeskSupport();

    private ZendeskSupport() {
        super("zendesk");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.zendesk.sdk.Zendesk");
    }

    public void setup(Activity activity) {
        Zendesk.init(activity);
    }

    public void showHelp(Activity activity) {
        Zendesk.showHelp(activity);
    }
}
