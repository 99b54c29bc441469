/*
 * An interface that asks whether a Size is accepted and whether the gate is ready.
 */
package app.image;

import sizing.Size;

public interface RequestGate {
    boolean accepts(Size size);

    boolean isReady();
}
