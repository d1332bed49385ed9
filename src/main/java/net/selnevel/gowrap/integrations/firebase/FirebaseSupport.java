package net.selnevel.gowrap.integrations.firebase;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;

public class FirebaseSupport extends AbstractIntegrationSupport {
    public static final FirebaseSupport INSTANCE = new FirebaseSupport();

    private FirebaseSupport() {
        super("firebase", "com.google.firebase.analytics.FirebaseAnalytics");
    }
}
