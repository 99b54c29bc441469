/*
 * Builds four ComposableLambda wrappers once, when the class is first initialized, and exposes
 * them as shared constants. Callers reuse the same instance on every composition instead of
 * allocating a new one. Each wrapper pairs a ChatScreenContent or singleton content with a fixed
 * integer key and false.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class CardLambdas {

    public static final ComposableLambda cardLambda;
    public static final ComposableLambda sheetLambda;
    public static final ComposableLambda dialogLambda;
    public static final ComposableLambda fabLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.dividerLine;
        cardLambda = new ComposableLambda(-648703771, chatScreenContent, false);
        sheetLambda = new ComposableLambda(-903019573, OkButtonContent.INSTANCE, false);
        dialogLambda = new ComposableLambda(1937461266, GroupChatErrorContent.INSTANCE, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.returnLabelButton;
        fabLambda = new ComposableLambda(1830323660, chatScreenContent2, false);
    }
}
