/*
 * Implements the picture selector's permission description hooks with empty bodies, so showing or
 * dismissing a description does nothing here.
 */
package io.token.talk.base.business.picture;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;

import java.util.List;

public class MeOnPermissionDescriptionListener implements OnPermissionDescriptionListener {
    @Override
    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {

    }

    @Override
    public void onDismiss(Fragment fragment) {

    }
}
