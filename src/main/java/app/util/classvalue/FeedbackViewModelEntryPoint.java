/*
 * Exposes a set of entries through a single method.
 */
package app.util.classvalue;

import java.util.Set;

public interface FeedbackViewModelEntryPoint {
    Set entries();
}
