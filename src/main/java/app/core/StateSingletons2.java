/*
 * Three distinct StateKind instances with no fields, so they can be told apart only by identity.
 */
package app.core;

public final class StateSingletons2 extends StateKind {
    public static final StateSingletons2 first = new StateSingletons2();
    public static final StateSingletons2 second = new StateSingletons2();
    public static final StateSingletons2 third = new StateSingletons2();
}
