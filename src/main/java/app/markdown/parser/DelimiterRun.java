/*
 * Immutable record of a delimiter character and its position. Its weight is 1 when the run is
 * left-flanking and 2 otherwise.
 */
package app.markdown.parser;

public final class DelimiterRun {
    public final char delimiter;

    public final int position;

    public final int weight;

    public DelimiterRun(char delimiter, boolean leftFlanking, int position) {
        this.position = position;
        this.delimiter = delimiter;
        this.weight = leftFlanking ? 1 : 2;
    }


}
