/*
 * Gives tests running outside the sandbox a Build.VERSION with SDK_INT fixed at 0 and no native
 * calls.
 */
package android.os;

/**
 * Test class path only. RxJava 1 looks up android.os.Build$VERSION through the system class loader, which
 * outside Robolectric's sandbox would load the real class from android-all and fail on its native calls.
 * Inside the sandbox Robolectric loads the real Build from its own android-all.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0;
    }
}
