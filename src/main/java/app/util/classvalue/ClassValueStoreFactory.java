/*
 * A no-argument function that returns a new, empty ClassValueStore on each call.
 */
package app.util.classvalue;

import kotlin.jvm.functions.Function0;

public final class ClassValueStoreFactory implements Function0 {

    @Override
    public final Object invoke() {
        return new ClassValueStore();
    }
}
