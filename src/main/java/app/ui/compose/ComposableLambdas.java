/*
 * Holds six ComposableLambda wrappers that are created once at class initialization and shared as
 * constants. Two wrap ChatScreenContent instances read into locals, and four wrap singleton
 * INSTANCE objects. Each pairs its content with a fixed integer key and false as the last
 * argument, so every use of a field reuses the same wrapper.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class ComposableLambdas {

    public static final ComposableLambda emptyStateLambda;
    public static final ComposableLambda loadingLambda;
    public static final ComposableLambda errorLambda;
    public static final ComposableLambda retryLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda deleteProjectLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.idleContent;
        emptyStateLambda = new ComposableLambda(-642530931, chatScreenContent, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.addChatButton;
        loadingLambda = new ComposableLambda(13953630, chatScreenContent2, false);
        errorLambda = new ComposableLambda(-966605513, AuthWatcherCoroutine.INSTANCE, false);
        retryLambda = new ComposableLambda(-1507035019, RefreshUserDataContinuation.INSTANCE, false);
        footerLambda = new ComposableLambda(-1142318064, IntentBarComposables.INSTANCE, false);
        deleteProjectLambda = new ComposableLambda(734950831, ProjectDeleteMessageContent.INSTANCE, false);
    }
}
