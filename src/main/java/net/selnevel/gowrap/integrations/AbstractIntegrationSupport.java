package net.selnevel.gowrap.integrations;

import net.selnevel.gowrap.support.ClassUtils;

// sdkClass, when given, is the SDK class whose presence means the SDK is integrated.
public abstract class AbstractIntegrationSupport implements IntegrationSupport {
    private final String id;
    private final String sdkClass;

    protected AbstractIntegrationSupport(String id) {
        this(id, null);
    }

    protected AbstractIntegrationSupport(String id, String sdkClass) {
        this.id = id;
        this.sdkClass = sdkClass;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isIntegrated() {
        return sdkClass != null && ClassUtils.hasClass(sdkClass);
    }
}
