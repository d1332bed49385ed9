package net.selnevel.gowrap.integrations.kochava;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class KochavaSupport extends AbstractIntegrationSupport {
    public static final KochavaSupport INSTANCE = new KochavaSupport();

    private KochavaSupport() {
        super("kochava", "com.kochava.android.tracker.Feature");
    }
}
