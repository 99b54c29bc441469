/*
 * A base Parcelable for saved view state that wraps a parent state. It uses the shared EMPTY
 * marker for "no parent" after reading, and null while holding.
 */
package app.view;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.StateCreator;

public abstract class SavedViewState implements Parcelable {
    public static final EmptyViewState EMPTY = new EmptyViewState();
    public static final Parcelable.Creator<SavedViewState> CREATOR = new StateCreator(9);
    public final Parcelable superState;

    public SavedViewState() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }

    /**
     * Rejects null. EMPTY is stored as null, so writeToParcel later writes null for it.
     */
    public SavedViewState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState != EMPTY ? superState : null;
    }

    /**
     * A null read back becomes EMPTY, so superState is never null after unparceling.
     */
    public SavedViewState(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        this.superState = parcelable == null ? EMPTY : parcelable;
    }
}
