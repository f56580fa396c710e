// Stand-in for androidx.activity.result.ActivityResultCallback as library internals name it (shortened name): b = onActivityResult.
package e;

public interface b_2 {
    void b(Object result);
}
