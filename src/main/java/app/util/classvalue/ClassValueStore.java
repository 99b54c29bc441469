/*
 * Wraps a single ConcurrentHashMap, created with each store.
 */
package app.util.classvalue;

import java.util.concurrent.ConcurrentHashMap;

public final class ClassValueStore {
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
}
