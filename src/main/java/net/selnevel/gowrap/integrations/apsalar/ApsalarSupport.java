/*
 * Apsalar integration singleton with id "apsalar". It counts as integrated only when the Apsalar
 * SDK class loads at runtime.
 */
package net.selnevel.gowrap.integrations.apsalar;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class ApsalarSupport extends AbstractIntegrationSupport {
    public static final ApsalarSupport INSTANCE = new ApsalarSupport();

    private ApsalarSupport() {
        super("apsalar");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.apsalar.sdk.Apsalar");
    }
}
