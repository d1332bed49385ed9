/*
 * GoPay integration singleton with id "gopay", present when its client class loads at runtime.
 * setAppId stores the app id on the single shared instance.
 */
package net.selnevel.gowrap.integrations.gopay;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class GoPaySupport extends AbstractIntegrationSupport {
    public static final GoPaySupport INSTANCE = new GoPaySupport();

    private String appId;

    private GoPaySupport() {
        super("gopay");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("net.selnevel.gopay.vip.Client");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
