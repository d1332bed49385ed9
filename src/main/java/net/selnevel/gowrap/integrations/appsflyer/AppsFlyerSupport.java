/*
 * AppsFlyer integration singleton with id "appsflyer". It counts as integrated only when the
 * AppsFlyer SDK class loads at runtime.
 */
package net.selnevel.gowrap.integrations.appsflyer;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class AppsFlyerSupport extends AbstractIntegrationSupport {
    public static final AppsFlyerSupport INSTANCE = new AppsFlyerSupport();

    private AppsFlyerSupport() {
        super("appsflyer");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.appsflyer.AppsFlyerLib");
    }
}
