// Stand-in for androidx.activity.OnBackPressedDispatcher as library internals name it (shortened name).
package c;

public class y_2 {
}
