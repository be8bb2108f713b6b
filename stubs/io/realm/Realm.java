package io.realm;

import android.content.Context;

/**
 * Stand-in for the Realm database, whose native library does not load on the JVM. It holds no
 * data: the app only opens it.
 */
public class Realm {

    private static final Realm DEFAULT = new Realm();

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }
}
