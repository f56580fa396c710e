// Stand-in for androidx.lifecycle ViewModelProviderImpl (library internal, shortened name): q = getViewModel(modelClass, key).
package A0;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.T_2;
import androidx.lifecycle.U_2;

import kotlin.reflect.KClass;

public class f {
    public final U_2 store;
    public final T_2 factory;
    public final e0.a_2 extras;

    public f(U_2 store, T_2 factory, e0.a_2 extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public Q_2 q(KClass<?> modelClass, String key) {
        return null;
    }
}
