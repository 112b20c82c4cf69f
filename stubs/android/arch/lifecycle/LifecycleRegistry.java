// Stand-in for android.arch.lifecycle.LifecycleRegistry (architecture components, not served): keeps an owner's
// lifecycle state and calls its observers' @OnLifecycleEvent methods (no argument, the owner, or the owner and
// the event) as the owner passes each event; an observer added late is brought up to the current state.
package android.arch.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {

    /**
     * The owner is held by a strong reference here; the library holds it through a weak reference.
     */
    private final LifecycleOwner mOwner;
    private final List<LifecycleObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (mObservers.contains(observer)) return;
        mObservers.add(observer);
        if (mState.isAtLeast(State.CREATED)) dispatch(observer, Event.ON_CREATE);
        if (mState.isAtLeast(State.STARTED)) dispatch(observer, Event.ON_START);
        if (mState.isAtLeast(State.RESUMED)) dispatch(observer, Event.ON_RESUME);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                mState = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                mState = State.STARTED;
                break;
            case ON_RESUME:
                mState = State.RESUMED;
                break;
            case ON_DESTROY:
                mState = State.DESTROYED;
                break;
            default:
                break;
        }
        // Every observer gets each event in the order it was added, even when the state does not
        // change; the library skips events that leave the state unchanged and sends pause, stop
        // and destroy to the newest observer first.
        for (LifecycleObserver o : new ArrayList<>(mObservers)) dispatch(o, event);
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                OnLifecycleEvent on = m.getAnnotation(OnLifecycleEvent.class);
                if (on == null || (on.value() != event && on.value() != Event.ON_ANY)) continue;
                try {
                    m.setAccessible(true);
                    int n = m.getParameterCount();
                    if (n == 0) m.invoke(observer);
                    else if (n == 1) m.invoke(observer, mOwner);
                    else m.invoke(observer, mOwner, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("lifecycle observer " + m + " failed", e);
                }
            }
        }
    }
}
