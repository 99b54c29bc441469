/*
 * Holds four static e0.c_2 objects, built at class load, each pairing a fixed integer with a
 * shared content instance: two button contents and the two delete-account texts.
 */
package app.settings;

public abstract class SettingsComposableCache {
    public static final e0.c_2 headerLambda = new e0.c_2(-798414191, AccountDeleteButtonContent.INSTANCE, false);
    public static final e0.c_2 bodyLambda = new e0.c_2(1771710867, CancelButtonContent.INSTANCE, false);
    public static final e0.c_2 deleteAccountLambda = new e0.c_2(209048472, DeleteAccountLambda.INSTANCE, false);
    public static final e0.c_2 deleteAccountInfoLambda = new e0.c_2(1494111001, DeleteAccountInfoLambda.INSTANCE, false);
}
