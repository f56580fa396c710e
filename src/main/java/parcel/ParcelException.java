/*
 * Defines an unchecked exception whose parcel constructor appends the parcel's current data
 * position and data size to the message, so a read failure can be placed within the parcel. The
 * other constructors pass their arguments straight to RuntimeException.
 */
package parcel;

import android.os.Parcel;

/**
 * Exception that adds the current parcel-read status to a normal
 * {@link RuntimeException}.
 */
public final class ParcelException extends RuntimeException {
  /** Creates the exception. */
  public ParcelException(String message, Parcel parcel) {
    super(describe(message, parcel));
  }

  /**
   * The parcel must be non-null, since its position and size are read before the message is built.
   */
  private static String describe(String message, Parcel parcel) {
    final var position = parcel.dataPosition();
    final var size = parcel.dataSize();
    // The capacity adds 13 for " Parcel: pos=" and 6 for " size="; for message "bad", position 4
    // and size 16 the result is "bad Parcel: pos=4 size=16", 25 characters, exactly the capacity
    // 3+13+1+6+2.
    return new StringBuilder(
            String.valueOf(message).length() + 13 + String.valueOf(position).length() + 6 + String.valueOf(size).length())
        .append(message)
        .append(" Parcel: pos=")
        .append(position)
        .append(" size=")
        .append(size)
        .toString();
  }

  public ParcelException() {
    super();
  }

  public ParcelException(String message) {
    super(message);
  }

  public ParcelException(String message, Throwable cause) {
    super(message, cause);
  }

  public ParcelException(Throwable cause) {
    super(cause);
  }
}
