// Stand-in for the desugar runtime's com.google.devtools.build.android.desugar.runtime.ThrowableExtension (a
// class the Android build adds, not served): on the JVM the throwable prints its own trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, java.io.PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
