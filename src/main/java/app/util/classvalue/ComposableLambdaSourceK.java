/*
 * Looks up a KSerializer for a given CacheKey.
 */
package app.util.classvalue;

import app.reflect.CacheKey;
import app.serialization.KSerializer;

public interface ComposableLambdaSourceK {
    KSerializer lookup(CacheKey k);
}
