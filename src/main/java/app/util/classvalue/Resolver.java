/*
 * Produces an object for a CacheKey from a list of constructor arguments.
 */
package app.util.classvalue;

import app.reflect.CacheKey;
import java.util.ArrayList;

public interface Resolver {
    Object resolve(CacheKey k, ArrayList constructorArgs);
}
