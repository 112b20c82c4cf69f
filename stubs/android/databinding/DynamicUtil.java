/*
 * Stand-in for android.databinding.DynamicUtil of the Android data binding runtime
 * (com.android.databinding:library, not served): unboxing with the default value for null.
 */
package android.databinding;

public class DynamicUtil {

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
