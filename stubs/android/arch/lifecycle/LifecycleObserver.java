// Stand-in for android.arch.lifecycle.LifecycleObserver (architecture components, not served): marks a class
// whose @OnLifecycleEvent methods a Lifecycle calls.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
