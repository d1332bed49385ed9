package net.selnevel.gowrap.integrations.valuepotion;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class ValuePotionSupport extends AbstractIntegrationSupport {
    public static final ValuePotionSupport INSTANCE = new ValuePotionSupport();

    private ValuePotionSupport() {
        super("valuepotion", "com.valuepotion.sdk.ValuePotion");
    }
}
