package net.selnevel.gowrap.integrations.adjust;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class AdjustSupport extends AbstractIntegrationSupport {
    public static final AdjustSupport INSTANCE = new AdjustSupport();

    private AdjustSupport() {
        super("adjust", "com.adjust.sdk.Adjust");
    }
}
