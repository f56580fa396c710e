// Stand-in for a library enum read from a parcel by its code (library internal): fromCode throws UnknownCodeException for an unknown code.
package app.parcel;

public enum SessionMode {
    DEFAULT;

    public static SessionMode fromCode(int code) throws UnknownCodeException {
        for (SessionMode mode : values()) {
            if (mode.ordinal() == code) {
                return mode;
            }
        }
        throw new UnknownCodeException(code);
    }
}
