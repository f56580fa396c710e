// Stand-in for the kotlinx.coroutines.flow.internal NULL symbol holder (library internal, shortened name): a = the symbol.
package x2;

public final class j {
    public static final Object a = new Object();
}
