/*
 * Six ComposableBlock constants are created once, when the class initialises. Each pairs a fixed
 * integer key with a content singleton and the flag false: five come from ChatScreenContent and
 * the third from ListItemContent2. Callers share these instances instead of building new blocks.
 */
package app.ui.compose;

import app.compose.lambda.ComposableBlock;

public abstract class ComposableSingletons {
    public static final ComposableBlock composableLambda1;
    public static final ComposableBlock composableLambda2;
    public static final ComposableBlock composableLambda3;
    public static final ComposableBlock composableLambda4;
    public static final ComposableBlock composableLambda5;
    public static final ComposableBlock composableLambda6;

    static {
        // The content singletons are read inside this static block, so ChatScreenContent and
        // ListItemContent2 must initialise successfully first, or this class fails to load.
        ChatScreenContent content1 = ChatScreenContent.lambda1Content;
        composableLambda1 = new ComposableBlock(-2083938454, content1, false);
        ChatScreenContent content2 = ChatScreenContent.lambda2Content;
        composableLambda2 = new ComposableBlock(-1550396112, content2, false);
        ListItemContent2 listItem = ListItemContent2.lambda3Content;
        composableLambda3 = new ComposableBlock(-1898356263, listItem, false);
        ChatScreenContent content4 = ChatScreenContent.lambda4Content;
        composableLambda4 = new ComposableBlock(-537735982, content4, false);
        ChatScreenContent content5 = ChatScreenContent.lambda5Content;
        composableLambda5 = new ComposableBlock(-1909303988, content5, false);
        ChatScreenContent content6 = ChatScreenContent.lambda6Content;
        composableLambda6 = new ComposableBlock(-1946325461, content6, false);
    }
}
