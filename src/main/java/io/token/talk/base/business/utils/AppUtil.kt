/*
 * Gathers small app-wide helpers that read values from the application's manifest meta-data, copy
 * text to the clipboard with a confirmation toast, and open a URL through a browser chooser. Each
 * meta-data lookup goes through AppConfig.app, and while that is null the lookups fall back to
 * their defaults.
 */
package io.token.talk.base.business.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.app.common.config.AppConfig
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.R

object AppUtil {
    fun isGooglePlay() : Boolean {
        return AppConfig.app?.packageName == "google"
    }

    /**
     * Reads the named key from the app's own manifest meta-data. It falls back to "default" when
     * AppConfig.app is null, the app has no meta-data bundle, or the package lookup throws.
     */
    fun getAppMetaData(channelName: String): String{
        try {
            val info = AppConfig.app?.packageManager?.getApplicationInfo(
                AppConfig.app?.packageName.toString(),
                PackageManager.GET_META_DATA
            )
            val metaData = info?.metaData
            if (metaData != null) {
               return metaData.getString(channelName).toString();
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "default"
    }

    fun getAppMetaData(): String {
        return getAppMetaData("CHANNEL")
    }

    fun getSchemes(): String {
        return getAppMetaData("SCHEMES")
    }

    fun copy(ctx: Context, label: String, value: String) {
        val cmb = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(label, value))
        ToastUtil.showMessage(ctx.getString(R.string.copy_success))
    }

    fun openBrowser(activity: Activity, url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            // Skips the chooser when no installed activity can handle the URL, so a link that
            // cannot be opened does nothing instead of throwing.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.select_browser)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
