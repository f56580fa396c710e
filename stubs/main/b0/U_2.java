// Stand-in for androidx.fragment.app.SpecialEffectsController.Operation (library internal, shortened name): a = cancel.
package b0;

public class U_2 {
    public void a() {
    }
}
