package ru.zenrodor.velorent.map

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import apphost.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.ItemizedIconOverlay
import org.osmdroid.views.overlay.OverlayItem
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.TestAccounts
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment
import ru.zenrodor.velorent.map.fragment.MapFragment
import ru.zenrodor.velorent.map.fragment.NotificationsFragment
import ru.zenrodor.velorent.map.fragment.StationsListFragment
import ru.zenrodor.velorent.map.views.StationView
import ru.zenrodor.velorent.payments.PaymentActivity
import ru.zenrodor.velorent.rent.RentActivity
import ru.zenrodor.velorent.setup.fragments.RulesFragment
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {

    private val moscow = GeoPoint(55.75, 37.62)
    private val stPetersburg = GeoPoint(59.9386, 30.3141)

    @Test
    fun mapAsksPermissionsCentresOnTheUserShowsStationsAndOpensThem() {
        startMap()
        locate(moscow) // the phone knows where it is before the map asks
        // fine and coarse location granted, storage refused: the map shows all the same
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                AndroidHost.answerPermissions { it != android.Manifest.permission.WRITE_EXTERNAL_STORAGE })
        answerPaymentDialog(DialogInterface.BUTTON_NEGATIVE)
        val markers = stationMarkers(6)
        assertEquals(listOf("1", "2", "4", "3", "5", "6"), markers.map { it.title }) // station ids, nearest first
        assertTrue(markers.all { it.getMarker(0) is StationView })
        assertNear(moscow, mapFragment().mMapView.mapCenter as GeoPoint)

        // a new fix reaches the presenter through the LocationManager; find-me re-centres on it
        val railway = GeoPoint(55.7765, 37.6555)
        locate(railway)
        AndroidHost.run(300)
        view<View>(R.id.btn_map_find_me).performClick()
        AndroidHost.run(300)
        assertNear(railway, mapFragment().mMapView.mapCenter as GeoPoint)

        view<View>(R.id.btn_map_notification).performClick()
        assertTrue(AndroidHost.run(2000) { showing() is NotificationsFragment })
        AndroidHost.back()
        assertTrue(AndroidHost.run(2000) { showing() is MapFragment })

        tap(stationMarkers(6).first { it.title == "5" })
        assertTrue(AndroidHost.run(3000) { AndroidHost.current is RentActivity })
        assertEquals(5, AndroidHost.current.intent.getIntExtra(RentActivity.ARG_STATION_ID, -1))
    }

    @Test
    fun drawerShowsTheUserOpensItsScreensAndThePaymentScreen() {
        startMap()
        AndroidHost.answerPermissions { false }
        val activity = AndroidHost.current as MapActivity
        val header = activity.mNavigationView.getHeaderView(0)
        // only the phone is stored at sign-in: name and surname come from api/client/user
        assertTrue(AndroidHost.run(5000) { text(header, R.id.user_surname) == "Petrov" })
        assertEquals("Ivan", text(header, R.id.user_name))
        assertEquals(TestAccounts.PHONE, text(header, R.id.user_phone))

        val screens = mapOf(R.id.action_stations to StationsListFragment::class.java, R.id.action_rent to CurrentOrdersFragment::class.java,
                R.id.action_notifications to NotificationsFragment::class.java, R.id.action_rules to RulesFragment::class.java,
                R.id.action_map to MapFragment::class.java)
        for ((item, screen) in screens) {
            drawer(item)
            assertTrue(screen.simpleName, AndroidHost.run(2000) { screen.isInstance(showing()) })
            if (item != R.id.action_map) {
                AndroidHost.back()
                assertTrue(AndroidHost.run(2000) { showing() is MapFragment })
            }
        }
        for (item in listOf(R.id.action_settings, R.id.action_transport, R.id.action_routes, R.id.action_history)) {
            ShadowToast.reset()
            drawer(item)
            assertEquals("Menu item not implemented yet", ShadowToast.getTextOfLatestToast())
            assertTrue(showing() is MapFragment)
        }

        // no payment account: the start asked to register one; OK opens the payment screen
        answerPaymentDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AndroidHost.run(3000) { AndroidHost.current is PaymentActivity })
        AndroidHost.back()
        assertTrue(AndroidHost.run(3000) { AndroidHost.current is MapActivity })
        assertEquals(activity.getString(R.string.payments_not_registered), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun stationsListShowsDistancesFiltersSortsAndOpensAStation() {
        startMap()
        locate(stPetersburg)
        AndroidHost.answerPermissions { true }
        answerPaymentDialog(DialogInterface.BUTTON_NEGATIVE)
        stationMarkers(0)
        drawer(R.id.action_stations)
        // no stations within range of the user: the empty text
        assertTrue(AndroidHost.run(3000) { view<View>(R.id.tv_empty_stations_list).isShown })

        drawer(R.id.action_map)
        locate(moscow)
        AndroidHost.run(300)
        view<View>(R.id.btn_map_find_me).performClick()
        stationMarkers(6)
        drawer(R.id.action_stations)
        assertTrue(AndroidHost.run(3000) { count() == 6 && rows().isNotEmpty() })
        assertEquals(listOf("Central Square", "City Park North", "Old Market"), rows().take(3).map { it[0] })
        assertTrue(rows()[0][2], rows()[0][2].matches(Regex("\\d+ m")))

        val search = view<SearchView>(R.id.ed_search_box)
        search.setQuery("PARK", false)
        assertTrue(AndroidHost.run(2000) { count() == 1 && rows().map { it[0] } == listOf("City Park North") })
        // deleted letter by letter faster than the list follows: the list follows the last query
        listOf("PAR", "PA", "P", "").forEach { search.setQuery(it, false) }
        assertTrue(AndroidHost.run(2000) { count() == 6 })
        search.setQuery("Nowhere street", false)
        assertTrue(AndroidHost.run(2000) { view<View>(R.id.tv_empty_stations_list).isShown })
        search.setQuery("", false)
        assertTrue(AndroidHost.run(2000) { count() == 6 })

        // sort dialog: name down, kept in Preferences
        (AndroidHost.current as MapActivity).mToolbar.menu.performIdentifierAction(R.id.action_sort, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("By name, Z to A", dialog.listView.adapter.getItem(1))
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        AndroidHost.run(300)
        assertEquals(1, Preferences.getStationsOrder(AndroidHost.app))
        assertTrue(AndroidHost.run(1000) { rows()[0][0] == "University Campus" })
        assertTrue(rows()[0][2], rows()[0][2].matches(Regex("\\d+[.,]\\d km")))

        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(AndroidHost.run(3000) { AndroidHost.current is RentActivity })
        assertEquals(2, AndroidHost.current.intent.getIntExtra(RentActivity.ARG_STATION_ID, -1)) // River Embankment
    }

    @Test
    fun notificationsFromTheServerAreStoredAndListedNewestFirst() {
        AndroidHost.boot()
        val phone = newUser() // the server greets a new user with a notification
        TestAccounts.signedIn(phone, PASSWORD, boot = false)
        val paid = order(113)
        AndroidHost.server().user(phone).paymentAccount = true
        while (System.currentTimeMillis() % 1000 !in 300..600) Thread.sleep(2) // paid with a fraction of .300000 or more
        val paidFrom = System.currentTimeMillis() / 60000 * 60000
        api("POST", "api/client/order/proceedOrders", "{\"order_ids\":[$paid]}") // and tells of a paid order
        val paidTo = System.currentTimeMillis()
        startMap(signIn = false)
        AndroidHost.answerPermissions { false }
        drawer(R.id.action_notifications)
        // the first poll comes 10 s after the start: none yet
        assertTrue(AndroidHost.run(2000) { view<View>(R.id.tv_list_empty).isShown })
        assertEquals("No notifications", text(AndroidHost.current.window.decorView, R.id.tv_list_empty))

        assertTrue(AndroidHost.run(15000) { notificationRows().size == 2 })
        val rows = notificationRows()
        assertTrue(rows[0][1], rows[0][1].startsWith("2 : Order $paid is paid"))
        assertTrue(rows[1][1], rows[1][1].startsWith("1 : Welcome, Anna!"))
        assertTrue(rows[0][0], rows[0][0].matches(Regex("\\d\\d\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d")))
        // the time of the payment, its six fraction digits read as a fraction of a second
        assertTrue(rows[0][0], SimpleDateFormat("dd.MM.yy HH:mm").parse(rows[0][0]).time in paidFrom..paidTo)
    }

    @Test
    fun currentOrdersFollowTheOrderPoll() {
        AndroidHost.boot()
        val phone = newUser()
        TestAccounts.signedIn(phone, PASSWORD, boot = false)
        startMap(signIn = false)
        AndroidHost.answerPermissions { true }
        answerPaymentDialog(DialogInterface.BUTTON_NEGATIVE)
        drawer(R.id.action_rent)
        // no orders: the empty text
        assertTrue(AndroidHost.run(5000) { view<View>(R.id.tv_vehicles_empty).isShown })

        drawer(R.id.action_map)
        order(114)
        // the map's orders plate counts the orders and opens them
        assertTrue(AndroidHost.run(5000) { view<View>(R.id.tv_current_order_view).isShown })
        assertEquals("Orders in progress: 1", text(AndroidHost.current.window.decorView, R.id.tv_current_order_view))
        view<View>(R.id.tv_current_order_view).performClick()
        assertTrue(AndroidHost.run(5000) { showing() is CurrentOrdersFragment && list(R.id.lv_orders).isShown && list(R.id.lv_orders).childCount == 1 })
        val row = list(R.id.lv_orders).getChildAt(0)
        assertEquals("Urban 3 bike", text(row, R.id.tv_device_title))
        assertEquals("ID 114", text(row, R.id.tv_device_id))
    }

    @Test
    fun mapOutlivesAnInterruptedPermissionRequestAndAsksAgain() {
        startMap()
        locate(moscow)
        // the system's dialog goes away unanswered: Android hands the request back with no results
        AndroidHost.interruptPermissions()
        drawer(R.id.action_map)
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE), AndroidHost.answerPermissions { true })
        stationMarkers(6)
    }

    // ---- the user's hands and the phone's parts ----

    /** Launches the app signed in; the map asks for its permissions at once, so answerPermissions comes next. */
    private fun startMap(signIn: Boolean = true) {
        if (signIn) TestAccounts.signedIn()
        AndroidHost.launch()
        assertTrue(AndroidHost.run(10000) { AndroidHost.current is MapActivity })
    }

    private fun answerPaymentDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /** A GPS fix at point. */
    private fun locate(point: GeoPoint) {
        val manager = shadowOf(AndroidHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = point.latitude
            longitude = point.longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** Waits for the map's station markers to number count. */
    private fun stationMarkers(count: Int): List<OverlayItem> {
        var items = emptyList<OverlayItem>()
        assertTrue("$count markers", AndroidHost.run(6000) {
            val overlay = mapFragment().mMapView.overlays.filterIsInstance<ItemizedIconOverlay<OverlayItem>>().firstOrNull()
            items = if (overlay == null) emptyList() else (0 until overlay.size()).map { overlay.getItem(it) }
            overlay != null && items.size == count
        })
        return items
    }

    /** A finger's tap on the marker as the screen shows it (drawn, as a phone has drawn it): down and up inside it. */
    private fun tap(item: OverlayItem) {
        val map = mapFragment().mMapView
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        val p = map.projection.toPixels(item.point, null)
        val x = p.x.toFloat()
        val y = p.y - item.getMarker(0).intrinsicHeight / 2f // the marker stands on its point
        val down = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun drawer(item: Int) {
        (AndroidHost.current as MapActivity).mNavigationView.menu.performIdentifierAction(item, 0)
        AndroidHost.run(300)
    }

    private fun showing(): Fragment? = (AndroidHost.current as? MapActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }

    private fun mapFragment() = showing() as MapFragment

    private fun <T : View> view(id: Int): T = AndroidHost.current.findViewById<T>(id)!!

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun list(id: Int = R.id.lv_stations) = view<RecyclerView>(id)

    private fun count() = if (list().isShown) list().adapter?.itemCount ?: 0 else 0

    /** The stations list's rows on screen: title, address, distance, vehicles. */
    private fun rows(): List<List<String>> = if (!list().isShown) emptyList() else (0 until list().childCount).map {
        val row = list().getChildAt(it)
        listOf(text(row, R.id.tv_station_title), text(row, R.id.tv_station_address), text(row, R.id.tv_station_distance),
                text(row, R.id.tv_vehicles_count))
    }

    /** The notifications list's rows: time, body. */
    private fun notificationRows(): List<List<String>> = list(R.id.lv_content).let { list ->
        if (!list.isShown) emptyList() else (0 until list.childCount).map {
            listOf(text(list.getChildAt(it), R.id.tv_notification_time), text(list.getChildAt(it), R.id.tv_notification_body))
        }
    }

    private fun assertNear(expected: GeoPoint, actual: GeoPoint) {
        assertTrue("$actual", Math.abs(expected.latitude - actual.latitude) < 1e-3 && Math.abs(expected.longitude - actual.longitude) < 1e-3)
    }

    // ---- the user's account on the API stand-in, as test code reaches it ----

    /** Registers a new user (name Anna) on the stand-in and returns the phone. */
    private fun newUser(): String {
        val phone = "7955" + (1000000 + (Math.random() * 8999999).toLong())
        api("POST", "api/client/sendSmsCode?phone=$phone&smsType=REGISTRATION", auth = false)
        val code = AndroidHost.server().lastSms(phone)
        api("POST", "api/client/reg", "{\"surname\":\"Orlova\",\"name\":\"Anna\",\"second\":\"\",\"password\":\"$PASSWORD\"," +
                "\"phone\":\"$phone\",\"smsCode\":\"$code\"}", auth = false)
        return phone
    }

    /** Orders the vehicle at its first tariff with the signed-in user's token; returns the order id. */
    private fun order(vehicle: Int): Int {
        if (AuthHolder(AndroidHost.app).getAuth() == null) error("not signed in")
        val answer = api("POST", "api/client/order", "{\"vehicle_id\":$vehicle,\"rate_object\":{\"id\":${if (vehicle == 113) 6 else 1}}}")
        return Regex("\"id\":(\\d+)").find(answer)!!.groupValues[1].toInt()
    }

    private fun api(method: String, path: String, body: String? = null, auth: Boolean = true): String {
        val connection = URL(AndroidHost.server().baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (auth) connection.setRequestProperty("Authorization", "Bearer " + AuthHolder(AndroidHost.app).getAuth()!!.token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        assertEquals("$method $path", 200, connection.responseCode)
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun stationsComeAfterTheServerEndedTheSessionAndAFailedReLoginEndsNothing() {
        startMap()
        locate(stPetersburg)
        AndroidHost.answerPermissions { true }
        answerPaymentDialog(DialogInterface.BUTTON_NEGATIVE)
        stationMarkers(0)
        locate(moscow)
        AndroidHost.run(300)
        // the server forgets the session (its restart drops every token): the list's request logs in again and gets its stations
        AndroidHost.withServerDown { }
        drawer(R.id.action_stations)
        assertTrue(AndroidHost.run(5000) { count() == 6 })

        // the session ends again and the password was changed elsewhere: the app's re-login is refused
        AndroidHost.withServerDown { }
        AndroidHost.server().user(TestAccounts.PHONE).password = "changed-elsewhere"
        assertEquals(emptyList<Throwable>(), crashesDuring { AndroidHost.run(3000) })
    }

    @Test
    fun theMapTurnedWithoutNetworkKeepsRunning() {
        startMap()
        AndroidHost.answerPermissions { false }
        // the user turns the phone while the network is down: the map screen is made anew
        assertEquals(emptyList<Throwable>(), crashesDuring {
            AndroidHost.withServerDown {
                AndroidHost.current.recreate()
                AndroidHost.run(3000)
            }
        })
    }

    /** The uncaught exceptions of the app's threads while block runs: on a phone each one ends the app. */
    private fun crashesDuring(block: () -> Unit): List<Throwable> {
        val crashes = Collections.synchronizedList(ArrayList<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            block()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
        return crashes
    }

    companion object {
        const val PASSWORD = "anna2024"
    }
}
