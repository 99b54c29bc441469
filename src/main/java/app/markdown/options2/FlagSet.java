/*
 * Mutable bundle of fifteen boolean flags with value semantics: the copy constructor duplicates
 * every flag, and equals and hashCode both cover all fifteen. Two sets with the same flags
 * therefore match as map keys for as long as neither is changed. ParserSettings stores one of
 * these and reads specific flags from it when deciding what is enabled.
 */
package app.markdown.options2;

public class FlagSet {

    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;
    public boolean flagJ;
    public boolean flagK;
    public boolean flagL;
    public boolean flagM;
    public boolean flagN;
    public boolean flagO;

    public FlagSet() {
    }

    /**
     * Copies field by field, so later changes to other do not reach this set; a null other throws
     * NullPointerException.
     */
    public FlagSet(FlagSet other) {
        flagA = other.flagA;
        flagB = other.flagB;
        flagC = other.flagC;
        flagD = other.flagD;
        flagE = other.flagE;
        flagF = other.flagF;
        flagG = other.flagG;
        flagH = other.flagH;
        flagI = other.flagI;
        flagJ = other.flagJ;
        flagK = other.flagK;
        flagL = other.flagL;
        flagM = other.flagM;
        flagN = other.flagN;
        flagO = other.flagO;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses, and both methods are final, so a subclass compares by
        // these fifteen flags alone.
        if (!(o instanceof FlagSet)) return false;
        FlagSet set = (FlagSet) o;
        if (flagA != set.flagA) return false;
        if (flagB != set.flagB) return false;
        if (flagC != set.flagC) return false;
        if (flagD != set.flagD) return false;
        if (flagE != set.flagE) return false;
        if (flagF != set.flagF) return false;
        if (flagG != set.flagG) return false;
        if (flagH != set.flagH) return false;
        if (flagI != set.flagI) return false;
        if (flagJ != set.flagJ) return false;
        if (flagK != set.flagK) return false;
        if (flagL != set.flagL) return false;
        if (flagM != set.flagM) return false;
        if (flagN != set.flagN) return false;
        return flagO == set.flagO;
    }

    @Override
    public final int hashCode() {
        // Horner sum in base 31 with flagA most significant: only flagO set gives 1, and only
        // flagN set gives 31; the high powers overflow int and wrap.
        int h = flagA ? 1 : 0;
        h = h * 31 + (flagB ? 1 : 0);
        h = h * 31 + (flagC ? 1 : 0);
        h = h * 31 + (flagD ? 1 : 0);
        h = h * 31 + (flagE ? 1 : 0);
        h = h * 31 + (flagF ? 1 : 0);
        h = h * 31 + (flagG ? 1 : 0);
        h = h * 31 + (flagH ? 1 : 0);
        h = h * 31 + (flagI ? 1 : 0);
        h = h * 31 + (flagJ ? 1 : 0);
        h = h * 31 + (flagK ? 1 : 0);
        h = h * 31 + (flagL ? 1 : 0);
        h = h * 31 + (flagM ? 1 : 0);
        h = h * 31 + (flagN ? 1 : 0);
        h = h * 31 + (flagO ? 1 : 0);
        return h;
    }
}
