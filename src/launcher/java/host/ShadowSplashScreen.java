package host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.window.SplashScreen;
import android.window.SplashScreenView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host support (Robolectric), not app code: on a device the system removes its splash screen once
 * the app has drawn, and hands it to the activity's exit-animation listener. Robolectric has no
 * system splash screen, so the listener would never run; this hands a splash view over as soon as
 * the main looper runs.
 */
@Implements(className = "android.window.SplashScreen$SplashScreenImpl", minSdk = 31, isInAndroidSdk = false)
public class ShadowSplashScreen {
    @RealObject
    private Object realSplashScreen;
    private Context context;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
        Shadow.invokeConstructor(realSplashScreen.getClass(), realSplashScreen,
                ClassParameter.from(Context.class, context));
    }

    @Implementation
    protected void setOnExitAnimationListener(SplashScreen.OnExitAnimationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashScreenExit(new SplashScreenView(context)));
    }
}
