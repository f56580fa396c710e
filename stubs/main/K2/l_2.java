// Stand-in for the library-internal part of an R8-merged static holder (shortened name): g = okio AsyncTimeout.awaitTimeout, b0 = play-services ObjectArrays.checkElementsNotNull.
package K2;

public final class l_2 {
    private l_2() {
    }

    /**
     * Returns null at once, unlike okio's awaitTimeout, which waits.
     */
    public static P2.AsyncTimeout g() throws InterruptedException {
        return null;
    }

    public static Object[] b0(Object[] array, int length) {
        return array;
    }
}
