package net.selnevel.gowrap.integrations.gopay;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class GoPaySupport extends AbstractIntegrationSupport {
    public static final GoPaySupport INSTANCE = new GoPaySupport();

    private String appId;

    private GoPaySupport() {
        super("gopay", "net.selnevel.gopay.vip.Client");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
