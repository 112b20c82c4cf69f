// Stand-in for android.arch.lifecycle.ViewModel (architecture components, not served): a base class for objects
// that hold a screen's data.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
