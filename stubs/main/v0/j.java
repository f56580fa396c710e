// Stand-in for datatransport TransportContext (library internal, shortened name).
package v0;

public class j {
}
