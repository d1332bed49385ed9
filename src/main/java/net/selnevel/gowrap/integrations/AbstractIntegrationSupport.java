/*
 * Base for integrations that stores the fixed id each one passes to its constructor. GoWrapImpl
 * uses that id as its registry key.
 */
package net.selnevel.gowrap.integrations;

public abstract class AbstractIntegrationSupport implements IntegrationSupport {
    private final String id;

    protected AbstractIntegrationSupport(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
