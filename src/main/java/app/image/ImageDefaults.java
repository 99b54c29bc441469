/*
 * Builds the shared default image request options and decides whether a request may load at a size
 * other than its exact target.
 */
package app.image;

import android.graphics.Bitmap;

import coil.request.CachePolicy;
import coil.size.Precision;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import request.DefaultRequestOptions;
import request.ImageRequest;
import sizing.DisplaySizeResolver;
import transition.TransitionFactory;
import transition.Transitions;

public abstract class ImageDefaults {
    public static final DefaultRequestOptions DEFAULTS;

    static {
        // Uses the main-thread immediate dispatcher plus three IO dispatchers. The single ENABLED
        // policy is passed for all three cache-policy slots.
        MainCoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();
        CoroutineDispatcher io = Dispatchers.getIO();
        CoroutineDispatcher io2 = Dispatchers.getIO();
        CoroutineDispatcher io3 = Dispatchers.getIO();
        TransitionFactory transitionFactory = Transitions.NONE;
        Precision precision = Precision.AUTOMATIC;
        Bitmap.Config config = BitmapDefaults.CONFIG;
        CachePolicy cachePolicy = CachePolicy.ENABLED;
        DEFAULTS = new DefaultRequestOptions(immediate, io, io2, io3, transitionFactory, precision, config, cachePolicy, cachePolicy, cachePolicy);
    }

    /**
     * EXACT gives false and INEXACT gives true. AUTOMATIC allows inexact only when the request
     * defined no size resolver of its own and resolves to display size. For example, a request
     * with no defined resolver and a DisplaySizeResolver returns true, but one with an explicit
     * resolver returns false.
     */
    public static final boolean isInexactAllowed(ImageRequest request) {
        Precision precision = request.precision;
        if (precision == Precision.EXACT) {
            return false;
        }
        if (precision == Precision.INEXACT) {
            return true;
        }
        return request.defined.sizeResolver == null && (request.sizeResolver instanceof DisplaySizeResolver);
    }
}
