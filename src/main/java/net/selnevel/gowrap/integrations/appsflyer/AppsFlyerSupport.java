package net.selnevel.gowrap.integrations.appsflyer;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class AppsFlyerSupport extends AbstractIntegrationSupport {
    public static final AppsFlyerSupport INSTANCE = new AppsFlyerSupport();

    private AppsFlyerSupport() {
        super("appsflyer", "com.appsflyer.AppsFlyerLib");
    }
}
