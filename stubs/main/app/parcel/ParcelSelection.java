// Stand-in for a library parcelable read by ParcelableCreator kind 0 (library internal): label, item count, selected index.
package app.parcel;

public final class ParcelSelection {
    public final String label;
    public final int itemCount;
    public final int selectedIndex;

    public ParcelSelection(String label, int itemCount, int selectedIndex) {
        this.label = label;
        this.itemCount = itemCount;
        this.selectedIndex = selectedIndex;
    }
}
