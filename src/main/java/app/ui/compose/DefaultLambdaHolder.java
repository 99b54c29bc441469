/*
 * Exposes one shared ComposableLambda wrapping ListItemContent2.cancelTextButton, built once when
 * the class is initialized.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class DefaultLambdaHolder {

    public static final ComposableLambda defaultLambda;

    static {
        ListItemContent2 listItemContent = ListItemContent2.cancelTextButton;
        defaultLambda = new ComposableLambda(1377356941, listItemContent, false);
    }
}
