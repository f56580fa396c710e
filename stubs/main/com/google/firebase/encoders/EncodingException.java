// Stand-in for com.google.firebase.encoders.EncodingException (firebase-encoders is not a dependency; only library internals name it).
package com.google.firebase.encoders;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
