package net.selnevel.gowrap.integrations.apsalar;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class ApsalarSupport extends AbstractIntegrationSupport {
    public static final ApsalarSupport INSTANCE = new ApsalarSupport();

    private ApsalarSupport() {
        super("apsalar", "com.apsalar.sdk.Apsalar");
    }
}
