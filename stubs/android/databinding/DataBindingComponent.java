/*
 * Stand-in for android.databinding.DataBindingComponent of the Android data binding runtime
 * (com.android.databinding:library, not served). The app declares no instance binding adapters,
 * so the component carries no getters: it is only passed along to the bindings.
 */
package android.databinding;

public interface DataBindingComponent {
}
