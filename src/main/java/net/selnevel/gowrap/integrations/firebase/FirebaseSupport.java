/*
 * Firebase integration singleton with id "firebase". It counts as integrated only when the
 * Firebase Analytics class loads at runtime.
 */
package net.selnevel.gowrap.integrations.firebase;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class FirebaseSupport extends AbstractIntegrationSupport {
    public static final FirebaseSupport INSTANCE = new FirebaseSupport();

    private FirebaseSupport() {
        super("firebase");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.google.firebase.analytics.FirebaseAnalytics");
    }
}
