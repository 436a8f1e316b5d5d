/* Stand-in for the analytics config. */
package alex.core;

public final class AlexConfig {
    public static Class<?> activityClass;

    public static void setActivityClass(Class<?> cls) {
        activityClass = cls;
    }
}
