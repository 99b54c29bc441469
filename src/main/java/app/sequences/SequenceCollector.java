/*
 * Abstract base declaring two hooks, createState and collectFrom, for subclasses to implement;
 * both constructors do nothing.
 */
package app.sequences;

import androidx.core.view.U_2;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class SequenceCollector {
    public SequenceCollector() {}

    public abstract CoroutineSingletons createState(Object obj, E6.a_2 continuation);

    public abstract Object collectFrom(Iterator it, U_2 continuation);

    public SequenceCollector(int i) {}
}
