/*
 * Two distinct BaseState instances with no fields, told apart only by identity.
 */
package app.core;

import app.state.BaseState;

public final class StateSingletons extends BaseState {
    public static final StateSingletons first = new StateSingletons();
    public static final StateSingletons second = new StateSingletons();
}
