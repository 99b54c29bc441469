/*
 * Builds switch tables that turn ordinals into small case numbers for Coil's DataSource and
 * Android's ImageView.ScaleType.
 */
package app.image;

import android.widget.ImageView;

import coil.decode.DataSource;
import coil.size.Scale;

public abstract class ImageSwitchMaps {
    public static final int[] $SwitchMap$coil$decode$DataSource;
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        // Assigns MEMORY_CACHE 1, MEMORY 2, DISK 3 and NETWORK 4. A constant absent at run time
        // raises NoSuchFieldError, which is caught so its slot stays 0.
        int[] dataSourceMap = new int[DataSource.values().length];
        try {
            dataSourceMap[DataSource.MEMORY_CACHE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dataSourceMap[DataSource.MEMORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dataSourceMap[DataSource.DISK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dataSourceMap[DataSource.NETWORK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coil$decode$DataSource = dataSourceMap;
        // Only FIT_START, FIT_CENTER, FIT_END and CENTER_INSIDE get the numbers 1 to 4. Every
        // other scale type, such as CENTER_CROP, keeps 0, which matches no case number.
        int[] scaleTypeMap = new int[ImageView.ScaleType.values().length];
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            scaleTypeMap[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Scale.FILL maps to 1 and FIT maps to 2.
        int[] scaleMap = new int[Scale.values().length];
        try {
            scaleMap[Scale.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scaleMap[Scale.FIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = scaleTypeMap;
    }
}
