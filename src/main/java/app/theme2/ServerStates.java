/*
 * Holds shared constants: three ColorValue objects built from four floats each, and an a_2 built
 * with 29.
 */
package app.theme2;

public abstract class ServerStates {

    public static final ColorValue emphasizedEasing = new ColorValue(0.4f, 0.0f, 0.2f, 1.0f);
    public static final ColorValue standardEasing = new ColorValue(0.0f, 0.0f, 0.2f, 1.0f);
    public static final ColorValue emphasizedAccelerateEasing = new ColorValue(0.4f, 0.0f, 1.0f, 1.0f);
    public static final androidx.media3.extractor.mp3.a_2 defaultSpec = new androidx.media3.extractor.mp3.a_2(29);
}
