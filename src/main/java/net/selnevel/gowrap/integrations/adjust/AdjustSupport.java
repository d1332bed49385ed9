/*
 * Adjust integration singleton with id "adjust". It counts as integrated only when the Adjust SDK
 * class can be loaded at runtime.
 */
package net.selnevel.gowrap.integrations.adjust;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class AdjustSupport extends AbstractIntegrationSupport {
    public static final AdjustSupport INSTANCE = new AdjustSupport();

    private AdjustSupport() {
        super("adjust");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.adjust.sdk.Adjust");
    }
}
