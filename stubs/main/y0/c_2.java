// Stand-in for datatransport LogEventDropped.Reason (library internal, shortened name).
package y0;

public enum c_2 {
    MESSAGE_TOO_OLD
}
