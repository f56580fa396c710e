// Stand-in for androidx.datastore.preferences.core.MutablePreferences (library internal): frozen.delegate is the AtomicBoolean it freezes with.
package app.prefs3;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferences extends Preferences {
    public final Map<Key<?>, Object> preferencesMap;
    public final Frozen frozen;

    public MutablePreferences(Map<Key<?>, Object> preferencesMap, boolean startFrozen) {
        this.preferencesMap = preferencesMap;
        this.frozen = new Frozen(startFrozen);
    }

    @Override
    public Map<Key<?>, Object> asMap() {
        return Collections.unmodifiableMap(preferencesMap);
    }

    /** The frozen flag; delegate holds the java.util.concurrent AtomicBoolean. */
    public static final class Frozen {
        public final Object delegate;

        public Frozen(boolean initial) {
            this.delegate = new AtomicBoolean(initial);
        }
    }
}
