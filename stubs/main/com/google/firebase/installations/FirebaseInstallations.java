// Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations is not a dependency; only library internals name it): d = the synthetic lambda of getId.
package com.google.firebase.installations;

public class FirebaseInstallations {
    public static void d(FirebaseInstallations installations) {
    }
}
