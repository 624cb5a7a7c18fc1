package host;

import android.os.Handler;
import android.os.Looper;
import android.window.SplashScreen;
import android.window.SplashScreenView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboSplashScreen;

/**
 * Host support (Robolectric), not app code: on a device the system removes its splash screen once
 * the app has drawn, and hands it to the activity's exit-animation listener. Robolectric's
 * Activity.getSplashScreen() returns a RoboSplashScreen, which drops the listener; this hands a
 * splash view over as soon as the main looper runs.
 */
@Implements(value = RoboSplashScreen.class, minSdk = 31, isInAndroidSdk = false)
public class ShadowSplashScreen {
    @Implementation
    protected void setOnExitAnimationListener(SplashScreen.OnExitAnimationListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSplashScreenExit(new SplashScreenView(RuntimeEnvironment.getApplication())));
    }
}
