/*
 * Maps ProjectActionType ordinals to case numbers 1 to 7 in declaration order here: PIN, UNPIN,
 * VERSION, DELETE, CANCEL, SHARE, FEEDBACK. Any other constant keeps 0, which matches no listed
 * case.
 */
package app.ui.compose;

import com.selvedex.macaron.ui.screens.main.ProjectActionType;

public abstract class ProjectActionMapper {
    public static final int[] $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType;

    static {
        int[] iArr = new int[ProjectActionType.values().length];
        // Each assignment sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError that is caught, and only that slot stays 0 while the others still fill
        // in.
        try {
            iArr[ProjectActionType.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProjectActionType.UNPIN.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ProjectActionType.VERSION.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ProjectActionType.DELETE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ProjectActionType.CANCEL.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[ProjectActionType.SHARE.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[ProjectActionType.FEEDBACK.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$com$selvedex$macaron$ui$screens$main$ProjectActionType = iArr;
    }
}
