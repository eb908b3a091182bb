// Stand-in for the Android device that hosts the app (the host can't be had here): on top of Robolectric it does
// the system's part for the app, and no more. It starts the API stand-in on 127.0.0.1 and points the app's
// base-URL setting at it, boots a fresh app process, launches the app from the manifest's launcher intent, starts
// the activities the app asks for (handing results back), lets the app's timers and requests run while the main
// looper follows real time, and reads or draws what is on the screen.
package apphost

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiServer
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import ru.zenrodor.velorent.core.dagger.ComponentHolder
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

object AndroidHost {

    private class Running(val controller: ActivityController<out Activity>, val parent: Running?,
                          val requestCode: Int, val intent: Intent)

    private class PermissionRequest(val activity: Activity, val names: Array<String>, val requestCode: Int)

    private var server: ApiServer? = null
    private val stack = ArrayList<Running>()
    private val permissionRequests = ArrayList<PermissionRequest>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The API stand-in, started once for this process; the app's base-URL setting points at it. */
    fun server(): ApiServer {
        if (server == null) {
            server = ApiServer.start(0)
            System.setProperty("velorent.BaseURL", server!!.baseUrl())
        }
        return server!!
    }

    /** Stops the API stand-in and brings it up again on the same port and with fresh state after block. */
    fun <T> withServerDown(block: () -> T): T {
        val port = server().baseUrl().substringAfterLast(':').trimEnd('/').toInt()
        server!!.stop()
        try {
            return block()
        } finally {
            server = ApiServer.start(port)
        }
    }

    /**
     * A fresh app process on a device with an ANDROID_ID: no Dagger graph or screens from an earlier one; the API
     * stand-in starts again from its seed.
     */
    fun boot() {
        if (server == null) server() else withServerDown { }
        stack.reversed().forEach { runCatching { it.controller.pause().stop().destroy() } }
        // the earlier process's timers and requests end with it
        Schedulers.shutdown()
        Schedulers.start()
        stack.clear()
        permissionRequests.clear()
        while (shadowOf(app).nextStartedActivity != null || shadowOf(app).nextStartedActivityForResult != null) continue
        ComponentHolder::class.java.getDeclaredField("sApplicationComponents").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70")
    }

    /** Launches the app as a phone's launcher does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null, -1)

    /** Starts an activity of the app for intent, as the system does when asked. */
    fun start(intent: Intent): Activity = start(intent, stack.lastOrNull(), -1)

    private fun start(intent: Intent, parent: Running?, requestCode: Int): Activity {
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.pause().stop() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val running = Running(Robolectric.buildActivity(type, intent), parent, requestCode, intent)
        stack.add(running)
        running.controller.setup()
        return running.controller.get()
    }

    val current: Activity get() = stack.last().controller.get()

    /** Presses back on the screen showing. */
    fun back() {
        current.onBackPressed()
        run(300)
    }

    /** The user leaves the app (home, another app, or the screen off) and comes back: the screen showing stops, then starts again. */
    fun leaveAndReturn() {
        stack.last().controller.pause().stop()
        run(300)
        stack.last().controller.restart().resume()
        run(300)
    }

    /**
     * Lets the app run for up to millis of real time while the main looper keeps pace, handing on the
     * activities it starts and finishes. Returns as soon as until() holds, with its last value.
     */
    fun run(millis: Long, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            handOn()
            if (until()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(25)
        }
    }

    private fun handOn() {
        val started = shadowOf(app).nextStartedActivity
        if (started != null) {
            val forResult = shadowOf(app).nextStartedActivityForResult
            // the system's own screens are not the app's to start; its permission dialog waits for the user
            if (started.component?.packageName == app.packageName) {
                start(started, stack.lastOrNull(), forResult?.requestCode ?: -1)
            } else if (started.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                val names = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                permissionRequests.add(PermissionRequest(current, names, forResult!!.requestCode))
            }
        }
        for (running in stack.toList()) {
            val activity = running.controller.get()
            if (!activity.isFinishing) continue
            val top = running === stack.last()
            stack.remove(running)
            running.controller.pause().stop().destroy()
            val parent = running.parent
            if (parent != null && running.requestCode >= 0 && stack.contains(parent)) {
                val shadow = shadowOf(activity)
                shadowOf(parent.controller.get()).receiveResult(running.intent, shadow.resultCode, shadow.resultIntent)
            }
            if (top && stack.isNotEmpty()) stack.last().controller.restart().resume()
        }
    }

    /**
     * The user answers the system's permission dialog: each request the app has made, and those it makes
     * on an answer, granted where grant says so, the answer handed back as Android does. Returns the
     * permissions asked for, in order.
     */
    fun answerPermissions(grant: (String) -> Boolean): List<String> {
        val asked = ArrayList<String>()
        handOn()
        while (permissionRequests.isNotEmpty()) {
            val request = permissionRequests.removeAt(0)
            asked.addAll(request.names)
            request.names.filter(grant).forEach { shadowOf(app).grantPermissions(it) }
            val results = IntArray(request.names.size) {
                if (grant(request.names[it])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }
            val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
            handBack(request, Activity.RESULT_OK, data)
        }
        return asked
    }

    /**
     * The system's permission dialog goes away unanswered (the request is interrupted): the first request the app
     * has made is handed back as Android does then, cancelled, with no names and no results.
     */
    fun interruptPermissions() {
        handOn()
        val request = permissionRequests.removeAt(0)
        handBack(request, Activity.RESULT_CANCELED, null)
    }

    /** Hands a permission request's answer back to the activity that asked, as Android does. */
    private fun handBack(request: PermissionRequest, resultCode: Int, data: Intent?) {
        ReflectionHelpers.callInstanceMethod<Any>(request.activity, "dispatchActivityResult",
                ClassParameter.from(String::class.java, "@android:requestPermissions:"),
                ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode),
                ClassParameter.from(Int::class.javaPrimitiveType, resultCode),
                ClassParameter.from(Intent::class.java, data),
                ClassParameter.from(String::class.java, "permissions"))
        handOn()
    }

    /** The activity, the fragments showing, and the texts on screen (dialogs and the last toast too). */
    fun describe(): String {
        val activity = current
        val out = StringBuilder("activity: ${activity.javaClass.simpleName}\n")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isVisible }?.forEach {
            out.append("fragment: ${it.javaClass.simpleName}\n")
        }
        texts(activity.window.decorView).forEach { out.append("  $it\n") }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            out.append("dialog:\n")
            texts(dialog.window!!.decorView).forEach { out.append("  $it\n") }
        }
        ShadowToast.getTextOfLatestToast()?.let { out.append("toast: $it\n") }
        return out.toString()
    }

    /** Every text shown under view, in screen order. */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return if (view.text.isNullOrBlank()) emptyList() else listOf(view.text.toString())
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** Draws the screen showing into a PNG file. */
    fun screenshot(file: File) {
        val view = current.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
