/*
 * Process-wide threading: a single-thread executor that runs background tasks one at a time in
 * submission order, and a Handler that posts to the main looper.
 */
package device;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared threading resources for the device layer.
 */
public abstract class Threading {
    
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    
    public static final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
}
