/*
 * Records one entry in a markdown block-parsing chain: its AST node, nesting depth, the enclosing
 * block's state and the delimiter current when it was made. active starts true and matched false.
 */
package app.markdown.parser;

import app.markdown.ast.Node;

public final class BlockState {

    public final Node node;
    public final int depth;
    public final BlockState parent;
    public boolean active = true;
    public boolean matched = false;
    public final boolean isOpen;
    public final DelimiterNode lastDelimiter;

    public BlockState(
            Node node,
            int depth,
            BlockState parent,
            DelimiterNode lastDelimiter,
            boolean isOpen
    ) {
        this.node = node;
        this.depth = depth;
        this.isOpen = isOpen;
        this.parent = parent;
        this.lastDelimiter = lastDelimiter;
    }


}
