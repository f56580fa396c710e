/*
 * Presents an array of ByteString as a random-access list on the Y1.d_2 base, with an int array
 * stored alongside it. get reads the array directly, while contains, indexOf and lastIndexOf turn
 * away any argument that is not a ByteString before handing it to the base implementation.
 */
package P2;

import java.util.RandomAccess;

import okio.ByteString;

public final class n_2 extends Y1.d_2 implements RandomAccess {
    public final ByteString[] byteStrings;
    public final int[] i;

    public n_2(ByteString[] byteStrings, int[] i) {
        this.byteStrings = byteStrings;
        this.i = i;
    }

    @Override
    public final int a() {
        // Reports the number of byte strings held, which is the array length.
        return byteStrings.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-ByteString argument, null included, gives false without reaching the base class.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final Object get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException from the array access
        // itself.
        return byteStrings[index];
    }

    @Override
    public final int indexOf(Object obj) {
        // Non-ByteString arguments, null included, give -1, the list convention for not found.
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }
}
