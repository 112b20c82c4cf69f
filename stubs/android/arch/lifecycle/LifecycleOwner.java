// Stand-in for android.arch.lifecycle.LifecycleOwner (architecture components, not served).
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
