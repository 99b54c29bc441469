/*
 * Graph vertex exposing successor and predecessor sets plus a completion flag.
 */
package app.graph;

import java.util.Set;

public interface GraphNode {
    Set<GraphNode> getSuccessors();
    Set<GraphNode> getPredecessors();
    boolean isDone();
}
