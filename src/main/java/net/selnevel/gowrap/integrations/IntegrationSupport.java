/*
 * The minimal contract each integration exposes: an identifier and a check of whether it is
 * integrated.
 */
package net.selnevel.gowrap.integrations;

public interface IntegrationSupport {

    String getId();

    boolean isIntegrated();
}
