/*
 * Wraps a GraphNode with an integer index and a flag, and records predecessor and successor links
 * as bits keyed by the other set's index. Both BitSets are created lazily, so each stays null
 * until its first link is added.
 */
package app.graph;

import java.util.BitSet;

public final class GraphEdgeSet {

    public final int index;
    public final GraphNode node;
    public final boolean flagged;
    public BitSet successors;
    public BitSet predecessors;

    public GraphEdgeSet(int index, GraphNode node, boolean flagged) {
        this.index = index;
        this.node = node;
        this.flagged = flagged;
    }

    public final void addPredecessor(GraphEdgeSet set) {
        if (this.predecessors == null) {
            this.predecessors = new BitSet();
        }
        this.predecessors.set(set.index);
    }

    public final void addSuccessor(GraphEdgeSet set) {
        if (this.successors == null) {
            this.successors = new BitSet();
        }
        this.successors.set(set.index);
    }

}
