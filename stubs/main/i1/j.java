// Stand-in for com.google.android.gms.tasks.TaskCompletionSource as library internals name it (shortened name): b = setResult.
package i1;

public class j {
    public Object result;

    public void b(Object result) {
        this.result = result;
    }
}
