/*
 * Ties an ImageLoaderImpl to system memory and configuration callbacks and to a network observer,
 * while holding the loader only weakly. Each callback first reads the weak reference. Once the
 * loader has been collected, shutdown unregisters the callbacks, stops the observer and clears the
 * reference. initialize must run to create the observer and read its first online state.
 */
package app.image;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

import app.auth.model.ChatSdkHelper;
import app.db.schema.AppUtils;

import kotlin.Unit;

import loader.ImageLoaderImpl;
import memory.MemoryCache;
import network.NetworkObserver;

public final class ImageLoaderCallbacks implements ComponentCallbacks2 {
    /**
     * The reference is weak so that this callback object never keeps the loader alive.
     */
    public final WeakReference<ImageLoaderImpl> imageLoaderRef;
    /**
     * Starts as true and is refreshed from the observer in initialize.
     */
    public boolean isOnline;
    public boolean isShutdown;
    public Context context;
    public NetworkObserver networkObserver;

    public ImageLoaderCallbacks(ImageLoaderImpl imageLoader) {
        this.imageLoaderRef = new WeakReference<>(imageLoader);
        this.isOnline = true;
    }

    /**
     * Creates the observer only once. A later call finds networkObserver already set and skips
     * creating it.
     */
    public final synchronized void initialize() {
        ImageLoaderImpl imageLoader = (ImageLoaderImpl)this.imageLoaderRef.get();
        Object result;
        if (imageLoader != null) {
            if (this.networkObserver == null) {
                NetworkObserver observer;
                if (imageLoader.options.networkObserverEnabled) {
                    // When network observation is enabled, a real observer is created with this
                    // object as its listener. Otherwise a ChatSdkHelper is used.
                    observer = AppUtils.createNetworkObserver(imageLoader.context, this, imageLoader.logger);
                } else {
                    observer = new ChatSdkHelper(12);
                }

                this.networkObserver = observer;
                this.isOnline = observer.isOnline();
            }

            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        // The image loader has been collected, so release everything.
        if (result == null) {
            this.shutdown();
        }

    }

    /**
     * Idempotent through isShutdown, so later calls do nothing. Unregistering happens only if a
     * context was stored.
     */
    public final synchronized void shutdown() {
        if (!this.isShutdown) {
            this.isShutdown = true;
            Context context = this.context;
            if (context != null) {
                context.unregisterComponentCallbacks(this);
            }

            NetworkObserver observer = this.networkObserver;
            if (observer != null) {
                observer.shutdown();
            }

            this.imageLoaderRef.clear();
        }
    }

    /**
     * Does no work beyond checking that the loader is still alive, and shuts down if it is not.
     */
    @Override
    public final synchronized void onConfigurationChanged(final Configuration newConfig) {
        ImageLoaderImpl imageLoader = (ImageLoaderImpl)this.imageLoaderRef.get();
        Object result;
        if (imageLoader != null) {
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        if (result == null) {
            this.shutdown();
        }

    }

    /**
     * Passes the trim level to both the strong and the weak memory cache, provided the loader has
     * a memory cache.
     */
    @Override
    public final synchronized void onTrimMemory(final int level) {
        ImageLoaderImpl imageLoader = (ImageLoaderImpl)this.imageLoaderRef.get();
        Object result;
        if (imageLoader != null) {
            MemoryCache memoryCache = (MemoryCache)imageLoader.memoryCacheLazy.getValue();
            if (memoryCache != null) {
                memoryCache.strongCache.trimMemory(level);
                memoryCache.weakCache.trimMemory(level);
            }

            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        if (result == null) {
            this.shutdown();
        }

    }

    /**
     * Treats low memory as trim level 80, the value of ComponentCallbacks2.TRIM_MEMORY_COMPLETE.
     */
    @Override
    public final synchronized void onLowMemory() {
        this.onTrimMemory(80);
    }
}
