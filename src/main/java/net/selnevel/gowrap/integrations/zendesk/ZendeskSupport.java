package net.selnevel.gowrap.integrations.zendesk;

import android.app.Activity;

import com.zendesk.sdk.Zendesk;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class ZendeskSupport extends AbstractIntegrationSupport {
    public static final ZendeskSupport INSTANCE = new ZendeskSupport();

    private ZendeskSupport() {
        super("zendesk", "com.zendesk.sdk.Zendesk");
    }

    public void setup(Activity activity) {
        Zendesk.init(activity);
    }

    public void showHelp(Activity activity) {
        Zendesk.showHelp(activity);
    }
}
