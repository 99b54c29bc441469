/*
 * Wraps three existing composable bodies as ComposableLambda constants with fixed numeric keys,
 * for the dialog's action slots. PrimaryActionSlotLambda reuses the ButtonRowContent branch of
 * ProjectMenuLambda, which draws a Box in Color2.backgroundColor.
 */
package app.home;

import composables.ComposableLambda;

public abstract class ProjectDialogComposables {
    public static final ComposableLambda PrimaryActionSlotLambda;
    public static final ComposableLambda SecondaryActionSlotLambda;
    public static final ComposableLambda TertiaryActionSlotLambda;
    static {
        PrimaryActionSlotLambda = new ComposableLambda(-1308680303, ProjectMenuLambda.ButtonRowContent, false);
        SecondaryActionSlotLambda = new ComposableLambda(-1218055901, RetryButtonContentAlt.INSTANCE, false);
        TertiaryActionSlotLambda = new ComposableLambda(-2048798065, ToolbarContent.buttonInstance, false);
    }
}
