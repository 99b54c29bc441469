/*
 * Holds four static e0.c_2 objects, built at class load, each pairing a fixed integer with a
 * shared instance such as SignOutButtonLambda or VoiceSignOutLambda.
 */
package app.settings;

public abstract class SettingsDialogLambdaCache {
    public static final e0.c_2 voiceLambdaA = new e0.c_2(-1601619730, SignOutButtonContent.INSTANCE, false);
    public static final e0.c_2 voiceLambdaB = new e0.c_2(1904539888, CancelButtonContent2.INSTANCE, false);
    public static final e0.c_2 signOutLambda = new e0.c_2(583124341, SignOutButtonLambda.INSTANCE, false);
    public static final e0.c_2 voiceSignOutLambda = new e0.c_2(188720502, VoiceSignOutLambda.INSTANCE, false);
}
