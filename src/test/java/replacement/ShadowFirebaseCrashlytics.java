package replacement;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Tests' stand-in for the Crashlytics service (a test class takes it with
 * {@code @Config(shadows = ShadowFirebaseCrashlytics.class)}): no Firebase project is configured
 * here (no google-services values, no library manifests merged into the app's), so
 * FirebaseCrashlytics.getInstance() throws. The screens' reports (the page key, logs, non-fatal
 * exceptions, the user id) are taken and dropped, as a device without network would keep them.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        return ReflectionHelpers.callConstructor(FirebaseCrashlytics.class, ClassParameter.from(CrashlyticsCore.class, null));
    }

    @Implementation
    protected void setCustomKey(String key, String value) {
    }

    @Implementation
    protected void log(String message) {
    }

    @Implementation
    protected void recordException(Throwable throwable) {
    }

    @Implementation
    protected void setUserId(String id) {
    }
}
