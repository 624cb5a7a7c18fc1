package host;

import android.app.Dialog;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host support (Robolectric), not app code: on a device the window manager makes a shown dialog's
 * window visible, so the views in it see themselves visible (animations run, drawables show).
 * Robolectric leaves dialog windows invisible; this tells the dialog's window root it is visible.
 */
@Implements(Dialog.class)
public class ShadowShownDialog extends ShadowDialog {
    @RealObject
    private Dialog dialog;

    @Implementation
    @Override
    protected void show() {
        super.show();
        View decor = dialog.getWindow() == null ? null : dialog.getWindow().peekDecorView();
        if (decor != null) {
            // Runs once the window's root has attached the decor view, unless the dialog is gone by then.
            decor.post(() -> {
                Object root = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
                if (root != null) {
                    ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility", ClassParameter.from(boolean.class, true));
                }
            });
        }
    }
}
