/*
 * Both constructors pass 0 to the base; the int argument is ignored.
 */
package app.sequences;

public class DefaultSequenceBase extends AbstractSequenceBase {

    public DefaultSequenceBase() {
        super(0);
    }

    public DefaultSequenceBase(int i) {
        super(0);
    }
}
