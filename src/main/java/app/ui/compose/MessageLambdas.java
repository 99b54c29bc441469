/*
 * Builds four shared ComposableLambda constants at class initialization. Two wrap
 * ChatScreenContent instances read into locals, and two wrap the singletons CancelButtonContent
 * and GroupChatCopyContent. Each pairs its content with a fixed integer key and false, so callers
 * reuse the same wrapper every time.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class MessageLambdas {

    public static final ComposableLambda titleLambda;
    public static final ComposableLambda bodyLambda;
    public static final ComposableLambda iconLambda;
    public static final ComposableLambda actionLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.emptyContentThree;
        titleLambda = new ComposableLambda(2003135436, chatScreenContent, false);
        bodyLambda = new ComposableLambda(1391991415, CancelButtonContent.INSTANCE, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.closeButton;
        iconLambda = new ComposableLambda(1487284635, chatScreenContent2, false);
        actionLambda = new ComposableLambda(2026606942, GroupChatCopyContent.INSTANCE, false);
    }
}
