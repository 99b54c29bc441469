/*
 * Records once, at class load, whether java.lang.ClassValue can be loaded; any throwable during
 * the lookup counts as unavailable.
 */
package app.util.classvalue;

public abstract class ClassValueSupport {

    public static final boolean hasClassValue;

    static {
        boolean z;
        try {
            Class.forName("java.lang.ClassValue");
            z = true;
        } catch (Throwable th) {
            z = false;
        }
        hasClassValue = z;
    }
}
