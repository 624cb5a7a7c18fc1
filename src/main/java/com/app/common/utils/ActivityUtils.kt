/*
 * Keeps a registry of live FragmentActivity screens, keyed by class name, in a lazily created
 * singleton reached through get(). Callers add and remove screens around their lifecycle. Because
 * the map keeps insertion order, its last entry counts as the top screen. finishAllActivity
 * finishes every registered screen except the one named by mainClassName and then empties the
 * registry, and exitApp runs it before ending the process.
 */
package com.app.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.fragment.app.FragmentActivity
import java.util.stream.Collectors
import kotlin.system.exitProcess

class ActivityUtils private constructor() {

    /**
     * There is one entry per class name, so adding a second instance of a class replaces the
     * first, and a LinkedHashMap keeps the key's original position on such a replace.
     */
    private val activityList: LinkedHashMap<String, FragmentActivity> =
        LinkedHashMap<String, FragmentActivity>()

    fun isTopActivity(ctx: Context): Boolean {
        val activityManager: ActivityManager =
            ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the single most recent task is requested; the result is true when its top activity
        // is in this app's package, false when no task comes back.
        val runningTasks: List<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(1)
        if (runningTasks.isNotEmpty()) {
            return ctx.packageName == runningTasks[0].topActivity?.packageName
        }
        return false

    }

    fun addActivity(activity: FragmentActivity?) {
        if (activity != null) {
            activityList[activity.javaClass.name] = activity
        }
    }

    fun getMainActivity(): FragmentActivity? {
        return activityList[mainClassName]
    }

    fun remove(activity: FragmentActivity?) {
        if (activity != null) {
            activityList.remove(activity.javaClass.name)
        }
    }

    fun remove(s: String?) {
        if (s != null) {
            activityList.remove(s)
        }
    }

    fun has(className:String):Boolean{
        return activityList.containsKey(className)
    }

    fun finishActivity(className:String){
        var activity:FragmentActivity?=activityList[className]
        if (activity!=null&&!activity.isFinishing&&!activity.isDestroyed){
            activity.finish()
            activityList.remove(className)
        }
    }

    fun finishAllActivity() {
        // A copy: finish() removes each screen from activityList while this loop runs.
        var iterator = LinkedHashMap(activityList).entries.iterator()
        try {
            while (iterator.hasNext()){
                var next = iterator.next()
                val key = next.key
                var  value:FragmentActivity?=next.value
                // Screens already finishing or destroyed are skipped, and so is the main screen;
                // it stays open but is still dropped from the registry by the clear below.
                if (value != null&&!value.isFinishing&&!value.isDestroyed&&key !=mainClassName) {
                    value.finish()
                }
            }
            activityList.clear()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun topActivity(): FragmentActivity? {
        // Values come out in insertion order, so for screens added A then B the result is B, and
        // null when the registry is empty.
        var toList: MutableCollection<FragmentActivity> = activityList.values.stream().collect(Collectors.toList())
        return  toList.lastOrNull()
    }

    fun haveActivity():Boolean=activityList.isNotEmpty()

    fun getList(): List<FragmentActivity> {
        var list: MutableList<FragmentActivity> = activityList.values.stream().collect(Collectors.toList())
        return list
    }

    fun exitApp(code:Int) {
        finishAllActivity()
        // Code 1 kills the process by pid before exiting with status 1; any other code exits with
        // status 0.
        if (code == 1) {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        } else {
            exitProcess(0)
        }
    }




    companion object {

        private var instance: ActivityUtils?=null
        get() {
            if (field==null) field= ActivityUtils()
            return field
        }
        var mainClassName:String="io.token.talk.main.MainActivity"
        fun get():ActivityUtils{
            return   instance!!
        }

    }

}
