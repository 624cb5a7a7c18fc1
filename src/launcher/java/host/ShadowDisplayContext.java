package host;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host support (Robolectric), not app code: on a device an activity's context belongs to the
 * screen it shows on, so Context.getDisplay() answers there. Robolectric's activity contexts are
 * not tied to a display and throw; this gives them the default display.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDisplayContext extends ShadowContextImpl {
    @Implementation
    protected Display getDisplay() {
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DISPLAY_SERVICE);
        return displays.getDisplay(Display.DEFAULT_DISPLAY);
    }
}
