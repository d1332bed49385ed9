/*
 * Kochava integration singleton with id "kochava". It counts as integrated only when the Kochava
 * tracker class loads at runtime.
 */
package net.selnevel.gowrap.integrations.kochava;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class KochavaSupport extends AbstractIntegrationSupport {
    public static final KochavaSupport INSTANCE = new KochavaSupport();

    private KochavaSupport() {
        super("kochava");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.kochava.android.tracker.Feature");
    }
}
