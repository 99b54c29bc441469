/*
 * Holds two shared ComposableLambda constants, each built once at class initialization around a
 * ChatScreenContent instance: backLabelButton for primaryLambda and emptyContentFour for
 * secondaryLambda.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class ListLambdas {

    public static final ComposableLambda primaryLambda;
    public static final ComposableLambda secondaryLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.backLabelButton;
        primaryLambda = new ComposableLambda(-874370265, chatScreenContent, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.emptyContentFour;
        secondaryLambda = new ComposableLambda(-1254052663, chatScreenContent2, false);
    }
}
