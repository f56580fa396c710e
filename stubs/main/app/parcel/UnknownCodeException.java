// Stand-in for the exception a library enum throws for an unknown code (library internal).
package app.parcel;

public class UnknownCodeException extends Exception {
    public UnknownCodeException(int code) {
        super("Unknown code " + code);
    }
}
