/*
 * Holds one reference that a lifecycle observer drops when the owner reaches ON_DESTROY. It is
 * shaped as a Kotlin property delegate whose getValue and setValue take the owning object and the
 * KProperty. The constructor registers the observer, so a value is readable only between a
 * setValue call and the destroy event.
 */
package com.sellarel.doctor.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Holds a value that is cleared when the given lifecycle owner is destroyed.
 * Reading the value while it is cleared throws an {@link IllegalStateException}.
 */
public final class AutoClearedValue<T extends Object> {

    private T value;

    public AutoClearedValue(final LifecycleOwner owner) {
        // A null owner throws here, before any observer is registered.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(owner, "lifecycleOwner");

        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
                // The observer removes itself first, so it acts on a single destroy event.
                owner.getLifecycle().removeObserver((LifecycleObserver) this);
                AutoClearedValue.this.value = null;
            }
        });
    }


    /**
     * thisRef and property are only null-checked. The same stored value comes back for any owner
     * or property passed in.
     */
    public T getValue(LifecycleOwner thisRef, kotlin.reflect.KProperty<?> property) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(property, "property");

        if (this.value == null) {
            throw new IllegalStateException("should never call auto-cleared-value get when it might not be available");
        }
        return this.value;
    }


    public void setValue(LifecycleOwner thisRef, kotlin.reflect.KProperty<?> property, T value) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(property, "property");

        // Null is rejected, so the destroy event is the only way back to the empty state.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, "value");

        this.value = value;
    }
}
