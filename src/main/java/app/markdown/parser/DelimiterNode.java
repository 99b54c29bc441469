/*
 * One entry in a linked list of delimiter runs, holding the run's characters, node, character,
 * open and close abilities, and length. The constructor links only previous and leaves next null,
 * so callers must set the forward link. openCount starts at 1.
 */
package app.markdown.parser;

import app.markdown.ast.Node;

public final class DelimiterNode {
    public final com.vladsch.flexmark.util.sequence.c_2 chars;
    public final Node node;
    public final char delimiterChar;
    public final boolean canOpen;
    public final boolean canClose;
    public int length;
    public int openCount = 1;
    public DelimiterNode previous, next;

    public DelimiterNode(
            com.vladsch.flexmark.util.sequence.c_2 chars,
            Node node,
            char delimiterChar,
            boolean canOpen,
            boolean canClose,
            DelimiterNode previous,
            int length
    ) {
        this.chars = chars;
        this.node = node;
        this.delimiterChar = delimiterChar;
        this.canOpen = canOpen;
        this.canClose = canClose;
        this.previous = previous;
        this.length = length;
    }
}
