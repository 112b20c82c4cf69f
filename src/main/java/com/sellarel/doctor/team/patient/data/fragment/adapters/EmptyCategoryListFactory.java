/*
 * Kotlin zero-argument function singleton, used as the lazy initializer for CategoryAdapter's
 * list; each invoke returns a new empty ArrayList of strings.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyCategoryListFactory extends Lambda implements Function0 {
    public static final EmptyCategoryListFactory INSTANCE = new EmptyCategoryListFactory();

    public final ArrayList<String> createEmptyList() {
        return new ArrayList<>();
    }

    @Override
    public Object invoke() {
        return this.createEmptyList();
    }

    EmptyCategoryListFactory() {
        // Arity 0 matches Function0.
        super(0);
    }
}
