/*
 * Holds four dialog slot constants for title, text, confirm and dismiss. Each is built once, at
 * class load, from its ComposableSlots content under a fixed key.
 */
package app.auth;

public abstract class DialogLambdas {

    public static final e0.c_2 dialogTitle = new e0.c_2(1365810514, ComposableSlots.dialogTitleContent, false);
    public static final e0.c_2 dialogText = new e0.c_2(1131381617, ComposableSlots.dialogTextContent, false);
    public static final e0.c_2 dialogConfirm = new e0.c_2(-714773164, ComposableSlots.dialogConfirmContent, false);
    public static final e0.c_2 dialogDismiss = new e0.c_2(1529025934, ComposableSlots.dialogDismissContent, false);
}
