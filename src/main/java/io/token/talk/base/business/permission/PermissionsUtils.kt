/*
 * Checks whether a set of runtime permissions is already held. If not, it explains the missing
 * ones in PermissionTipDialog before asking the system through XXPermissions. checkPermission2 is
 * the entry point: it checks grants and builds a localized list of the ungranted permissions with
 * getPermissionLabel. It reports the result through OnCallBackListener as agree, cancel or reject.
 * The other helpers check grant state directly or open the app's system settings page.
 */
package io.token.talk.base.business.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.common.utils.ToastUtil
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import io.token.talk.base.business.R

/**
 * 权限
 *
 */
object PermissionsUtils {


    /**
     * 检测获取权限
     */
    fun checkPermission2(activity: FragmentActivity, ss: Array<String>?,label: String, listener: OnCallBackListener) {
        // A null or empty array needs no request, so the caller is told to proceed at once.
        if (ss.isNullOrEmpty()) {
            listener.onCallAgree(ss)
            return
        }
        if (checkPermissions(activity, ss)) {
            listener.onCallAgree(ss)
            return
        }

        // getPermissionLabel ends every entry with "、", and the last one is cut here. For example,
        // missing CAMERA and RECORD_AUDIO give the camera_setting and record_audio texts joined by
        // one "、", with none at the end.
        var permissionLabel =  getPermissionLabel(activity, ss)
        permissionLabel = if(permissionLabel.endsWith("、")){
            permissionLabel.substring(0,permissionLabel.length-1)
        }else{
            permissionLabel
        }
        // An empty label means XXPermissions reports every entry as granted, so the flow goes on
        // as agreed.
        if (TextUtils.isEmpty(permissionLabel)) {
            listener.onCallAgree(ss)
            return
        }

        // The tip text fills permissions_content with the list of missing permissions and the
        // caller's label. The system request runs only if the user taps submit.
        var content = activity.getString(R.string.permissions_content,permissionLabel,label)
        PermissionTipDialog.show(activity,content,
            onCallAgree = {
                XXPermissions.with(activity)
                    .permission(*ss)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            if (all) {
                                listener.onCallAgree(ss)
                            } else {
                                // On a partial grant the label is rebuilt from the current state.
                                // A non-empty label, which still ends in "、", means something is
                                // missing: the user is shown which, and the call is rejected.
                                // Otherwise it counts as agreed.
                                val permissionLabel =  getPermissionLabel(activity, ss)
                                if (permissionLabel.endsWith("、")) {
                                    val s = activity.getString(R.string.permissions_content_cancel, permissionLabel.substring(0,
                                        permissionLabel.length-1))
                                    ToastUtil.showMessage(s)
                                    listener.onCallReject(ss)
                                } else {
                                    listener.onCallAgree(ss)
                                }
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            super.onDenied(permissions, never)
                            // When never is true, the settings page for the denied permissions is
                            // opened after the toast. In both branches no listener method is
                            // called.
                            if (never) {
                                ToastUtil.showMessage(activity.getString(R.string.permission_setting_open))
                                XXPermissions.startPermissionActivity(activity, permissions)
                            } else {
                                ToastUtil.showMessage(activity.getString(R.string.permission_setting_open))
                            }
                        }
                    })
            },
            onCallCancel ={
                listener.onCallCancel(ss)
            })
    }

    /**
     * Builds localized names for the entries not granted according to XXPermissions, each followed
     * by "、", in input order. Granted entries add nothing, so a null or fully granted array gives
     * "". VIDEO_CAPTURE and CAMERA share camera_setting, and every unlisted permission maps to
     * other_permissions, so the same name can appear more than once.
     */
    fun getPermissionLabel(activity: FragmentActivity,  arrays: Array<String>?): String {
        val buffer = StringBuffer()
        if (arrays == null) return ""
            var i = 0
            val length = arrays.size
            while (i < length) {
                val permission = arrays[i]
                if (!XXPermissions.isGranted(activity, permission)) {
                    when (permission) {
                        Permission.READ_MEDIA_IMAGES -> buffer.append(activity.getString(R.string.read_image) + "、")
                        Permission.READ_MEDIA_VIDEO -> buffer.append(activity.getString(R.string.read_videos) + "、")
                        Permission.READ_MEDIA_AUDIO -> buffer.append(activity.getString(R.string.read_audio) + "、")
                        "android.permission.MODIFY_AUDIO_SETTINGS" -> buffer.append(activity.getString(R.string.voice_setting) + "、")
                        Permission.RECORD_AUDIO -> buffer.append(activity.getString(R.string.record_audio) + "、")
                        "android.webkit.resource.VIDEO_CAPTURE" -> buffer.append(activity.getString(R.string.camera_setting) + "、")
                        Permission.CAMERA -> buffer.append(activity.getString(R.string.camera_setting) + "、")
                        Permission.READ_EXTERNAL_STORAGE -> buffer.append(activity.getString(R.string.read_setting) + "、")
                        Permission.WRITE_EXTERNAL_STORAGE -> buffer.append(activity.getString(R.string.read_write_setting) + "、")
                        else ->{buffer.append(activity.getString(R.string.other_permissions) + "、")}
                    }
            }
            i += 1
        }
        val content = buffer.toString()
        return content
    }


    /**
     * Result callbacks for checkPermission2, each given the array that was passed in. Agree fires
     * on a grant or when there is nothing to ask, cancel fires on the dialog's cancel button, and
     * reject fires after a partial grant.
     */
    interface OnCallBackListener {
        fun onCallAgree(permissions: Array<String>?)
        fun onCallCancel(permissions: Array<String>?)
        fun onCallReject(permissions: Array<String>?)
    }

    fun lacksPermission(ctx: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns true unless some entry is PERMISSION_DENIED; a null array returns true.
     */
    fun checkPermissions(ctx: Context, ss: Array<String>?): Boolean {
        var isGranted = true
        if (ss != null) {
            for (s in ss) {
                if (ContextCompat.checkSelfPermission(ctx, s as String) == PackageManager.PERMISSION_DENIED) {
                    isGranted = false
                }
            }
        }
        return isGranted
    }


    /**
     * This overload hands the whole list to XXPermissions.
     */
    fun checkPermissions(ctx: Context, permission:ArrayList<String>): Boolean {
        return XXPermissions.isGranted(ctx,permission)
    }

    /**
     * Opens the system application details screen for this package in a new task that stays out of
     * history and recents.
     */
    fun start(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:${activity.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }
}
