/*
 * Builds three shared ComposableLambda constants at class initialization. Each wraps a
 * ChatScreenContent instance (closeIconButton, retryButton and saveButton) with a fixed integer
 * key and false, so every reference reuses one wrapper.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class RowLambdas {

    public static final ComposableLambda rowHeaderLambda;
    public static final ComposableLambda rowLambda;
    public static final ComposableLambda rowFooterLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.closeIconButton;
        rowHeaderLambda = new ComposableLambda(422951046, chatScreenContent, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.retryButton;
        rowLambda = new ComposableLambda(385010540, chatScreenContent2, false);
        ChatScreenContent chatScreenContent3 = ChatScreenContent.saveButton;
        rowFooterLambda = new ComposableLambda(-197871275, chatScreenContent3, false);
    }
}
