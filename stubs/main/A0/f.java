// Stand-in for androidx.lifecycle ViewModelProviderImpl (library internal, shortened name): q = getViewModel(modelClass, key).
package A0;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

public class f {
    public final ViewModelStore store;
    public final ViewModelProvider.Factory factory;
    public final CreationExtras extras;

    public f(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public ViewModel q(KClass<?> modelClass, String key) {
        // Always null; androidx's getViewModel returns the stored or factory-made model.
        return null;
    }
}
