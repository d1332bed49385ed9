/*
 * ValuePotion integration singleton with id "valuepotion". It counts as integrated only when the
 * ValuePotion SDK class loads at runtime.
 */
package net.selnevel.gowrap.integrations.valuepotion;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class ValuePotionSupport extends AbstractIntegrationSupport {
    public static final ValuePotionSupport INSTANCE = new ValuePotionSupport();

    private ValuePotionSupport() {
        super("valuepotion");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.valuepotion.sdk.ValuePotion");
    }
}
