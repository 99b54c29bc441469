/*
 * Defines six ComposableLambda constants, built once at class initialization and shared across
 * compositions. Five wrap ChatScreenContent instances and one wraps
 * ListItemContent2.fullScreenWrapper. Each is paired with a fixed integer key and false. The
 * content a field holds is set only in this static block, so read it here rather than relying on
 * the field name.
 */
package app.ui.compose;

import app.compose.lambda.ComposableLambda;

public abstract class HeaderLambdas {

    public static final ComposableLambda headerLambda;
    public static final ComposableLambda itemLambda;
    public static final ComposableLambda dividerLambda;
    public static final ComposableLambda emptyLambda;
    public static final ComposableLambda listFooterLambda;
    public static final ComposableLambda buttonLambda;

    static {
        ChatScreenContent chatScreenContent = ChatScreenContent.emptyContentFive;
        headerLambda = new ComposableLambda(-1660398230, chatScreenContent, false);
        ChatScreenContent chatScreenContent2 = ChatScreenContent.placeholderText;
        itemLambda = new ComposableLambda(1268385252, chatScreenContent2, false);
        ListItemContent2 listItemContent = ListItemContent2.fullScreenWrapper;
        dividerLambda = new ComposableLambda(-1353444088, listItemContent, false);
        ChatScreenContent chatScreenContent3 = ChatScreenContent.menuButton;
        emptyLambda = new ComposableLambda(-1334829189, chatScreenContent3, false);
        ChatScreenContent chatScreenContent4 = ChatScreenContent.scrollToBottomButton;
        listFooterLambda = new ComposableLambda(-48683822, chatScreenContent4, false);
        ChatScreenContent chatScreenContent5 = ChatScreenContent.sendButton;
        buttonLambda = new ComposableLambda(858992664, chatScreenContent5, false);
    }
}
