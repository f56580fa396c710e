// Stand-in for androidx.datastore.preferences.core.Preferences (library internal): Key.name, asMap.
package app.prefs3;

import java.util.Map;

public abstract class Preferences {
    public abstract Map<Key<?>, Object> asMap();

    /** A preference key; name is its key name. */
    public static final class Key<T> {
        public final String name;

        public Key(String name) {
            this.name = name;
        }
    }
}
