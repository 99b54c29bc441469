/*
 * Exposes the single ImageLoaderDefaults instance as defaultLoader.
 */
package app.image;

public abstract class ImageLoaderHolder {
    public static final ImageLoaderDefaults defaultLoader = ImageLoaderDefaults.INSTANCE;
}
