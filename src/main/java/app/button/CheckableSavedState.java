/*
 * Saves and restores a checked flag along with the base view state, appending it to the parcel
 * after whatever the superclass writes.
 */
package app.button;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateCreator;
import app.view.SavedViewState;

public final class CheckableSavedState extends SavedViewState {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new SavedStateCreator(8);
    public boolean checked;

    public CheckableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        // Reads the int that writeToParcel appended, and only 1 counts as checked. It must come
        // after super so the read order matches the write order.
        this.checked = parcel.readInt() == 1;
    }

    @Override // app.view.SavedViewState
    public final void writeToParcel(Parcel parcel, int i4) {
        super.writeToParcel(parcel, i4);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
