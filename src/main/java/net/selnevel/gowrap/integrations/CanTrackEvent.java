/*
 * Event tracking contract in three forms: category and action alone, with a numeric value, or with
 * named parameters.
 */
package net.selnevel.gowrap.integrations;

import java.util.Map;

public interface CanTrackEvent {
    void trackEvent(String category, String action);

    void trackEvent(String category, String action, long value);

    void trackEvent(String category, String action, Map<String, Object> parameters);
}
