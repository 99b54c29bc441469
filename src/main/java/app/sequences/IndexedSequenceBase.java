/*
 * Both constructors pass 0 to the base; the int argument is ignored.
 */
package app.sequences;

public class IndexedSequenceBase extends AbstractIndexedSequenceBase {

    public IndexedSequenceBase() {
        super(0);
    }

    public IndexedSequenceBase(int i) {
        super(0);
    }
}
