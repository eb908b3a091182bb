package ru.zenrodor.velorent.rent

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import apphost.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.TestAccounts
import ru.zenrodor.velorent.core.dagger.RetrofitCreator
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.MapActivity
import ru.zenrodor.velorent.map.fragment.MapFragment
import ru.zenrodor.velorent.rent.fragment.StationFragment
import ru.zenrodor.velorent.rent.fragment.TariffListFragment
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment
import ru.zenrodor.velorent.setup.SetupActivity

@RunWith(RobolectricTestRunner::class)
class RentActivityTest {

    @Test
    fun stationShowsItsInfoPhotosAndVehiclesButAnUnpaidUserCannotOrder() {
        val map = signIn(paid = false)
        // what the map has done before a station is tapped: a location fix and the stations around it (MapPresenter)
        val maps = (map.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment).mMapService
        val here = GeoPoint(55.75, 37.62)
        maps.setSessionStoredUserPosition(here)
        maps.getStationsInRadius(map, 100, 0, here, 50000).blockingFirst()

        openStation(1)
        assertTrue(AndroidHost.run(5000) { "600 RUB" in texts(row("ID 101")) })
        assertEquals(listOf("Central Square", "1 Central Square", "272 m"), texts(view(R.id.tv_station_title).parent as View))
        val photos = view(R.id.rv_station_photos) as RecyclerView
        assertTrue(AndroidHost.run(5000) { photos.childCount == 2 && (0..1).all { (photos.getChildAt(it) as ImageView).drawable != null } })
        // charge, rack, mileage, and of several tariffs the one with the longest first step
        assertEquals(listOf("Volt E2", "ID 103", "Rack 3", "Mileage: 2310 km", "84%", "300 RUB", "60 min"), texts(row("ID 103")))

        row("ID 103").performClick()
        assertTrue(AndroidHost.run(2000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(listOf(string(R.string.cannot_create_order_payments_not_registered), "Cancel", "OK"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertTrue(AndroidHost.current.supportFragment() is StationFragment)
        assertEquals(0, serverOrders().size)
    }

    @Test
    fun stationOrdersAndCancelsWarnsOfOrdersElsewhereAndCancelsThemOnBack() {
        signIn(paid = true)
        openStation(1)
        // one tariff: a tap orders the vehicle at once, a second tap cancels the order
        row("ID 104").performClick()
        assertTrue(AndroidHost.run(3000) { chosen() == "Vehicles chosen: 1" })
        assertEquals(string(R.string.hire_vehicles), (view(R.id.btn_proceed_order) as Button).text)
        assertEquals(listOf(1), serverOrders().map { it.mStatusId })
        row("ID 104").performClick()
        assertTrue(AndroidHost.run(3000) { !view(R.id.ll_proceed_order).isShown })
        assertEquals(0, serverOrders().size)

        // left unpaid (hire screen, done): another station takes no order
        row("ID 104").performClick()
        assertTrue(AndroidHost.run(3000) { chosen() == "Vehicles chosen: 1" })
        view(R.id.btn_proceed_order).performClick()
        assertTrue(AndroidHost.run(3000) { AndroidHost.current.supportFragment() is VehiclesHireFragment })
        view(R.id.btn_done).performClick()
        assertTrue(AndroidHost.run(2000) { AndroidHost.current is MapActivity })
        openStation(2)
        row("ID 105").performClick()
        assertTrue(AndroidHost.run(2000) { ShadowToast.getTextOfLatestToast() == string(R.string.you_have_unprocessed_orders_on_antoher_station) })
        assertEquals(1, serverOrders().size)
        AndroidHost.back()

        // back at the station with it asks, and OK cancels the order and leaves
        openStation(1)
        AndroidHost.back()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf(string(R.string.unprocessed_orders_warning), "Cancel", "OK"), texts(ask.window!!.decorView))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AndroidHost.run(3000) { AndroidHost.current is MapActivity })
        assertTrue(AndroidHost.run(3000) { serverOrders().isEmpty() })
    }

    @Test
    fun tariffListSetsTheChosenTariffAndOrdersTheVehicle() {
        signIn(paid = true)
        // a vehicle with no tariffs: the list is empty
        openStation(2)
        row("ID 115").performClick()
        assertTrue(AndroidHost.run(2000) { AndroidHost.current.supportFragment() is TariffListFragment })
        assertTrue(view(R.id.tv_empty_tariffs_list).isShown)
        assertFalse(view(R.id.lv_tarifs).isShown)
        AndroidHost.back()
        AndroidHost.back()

        // several tariffs and none chosen: a tap asks for one
        openStation(1)
        assertTrue(AndroidHost.run(5000) { "600 RUB" in texts(row("ID 101")) })
        row("ID 101").performClick()
        assertTrue(AndroidHost.run(2000) { AndroidHost.current.supportFragment() is TariffListFragment })
        assertEquals(listOf("Hour", "Start", "150 RUB", "60 m", "Extension 1", "100 RUB", "60 m"), texts(row("Hour", R.id.lv_tarifs)))
        assertEquals(listOf("Day"), listOf("Minutes", "Hour", "Day").filter { chosen(it) })
        row("Hour", R.id.lv_tarifs).performClick()
        assertEquals(listOf("Hour"), listOf("Minutes", "Hour", "Day").filter { chosen(it) })
        view(R.id.btn_tariff_ok).performClick()

        assertTrue(AndroidHost.run(5000) { AndroidHost.current.supportFragment() is StationFragment && chosen() == "Vehicles chosen: 1" })
        assertEquals(listOf("150 RUB", "60 min"), texts(row("ID 101")).takeLast(2))
        val order = serverOrders().single()
        assertEquals(listOf(101, 2, 1), listOf(order.mVehicleInfo!!.mId, order.mRate!!.mId, order.mStatusId))
    }

    @Test
    fun vehiclesHirePaysFollowsTheOrdersAndUnlocksTheirSlots() {
        signIn(paid = true)
        openStation(1)
        row("ID 104").performClick()
        assertTrue(AndroidHost.run(3000) { chosen() == "Vehicles chosen: 1" })
        row("ID 101").performClick()
        assertTrue(AndroidHost.run(2000) { AndroidHost.current.supportFragment() is TariffListFragment })
        row("Hour", R.id.lv_tarifs).performClick()
        view(R.id.btn_tariff_ok).performClick()
        assertTrue(AndroidHost.run(5000) { chosen() == "Vehicles chosen: 2" })
        view(R.id.btn_proceed_order).performClick()

        // the orders with their vehicles and the first step of each rate
        assertTrue(AndroidHost.run(5000) { "Total: 160 RUB" in texts(AndroidHost.current.window.decorView) })
        assertEquals(listOf("S8", "ID 104", "Rack 4", "Mileage: 430 km", "10 RUB / 1 min ", "57%"), texts(row("ID 104")))
        view(R.id.btn_proceed_order).performClick()
        assertTrue(AndroidHost.run(6000) { view(R.id.btn_unlock_vehicles).isShown })
        assertEquals(listOf(string(R.string.can_unlock_vehicle), "OK"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertFalse(view(R.id.l_proceed_order).isShown)
        assertEquals(listOf(5, 5), serverOrders().map { it.mStatusId })

        // unlock one; the same unlock again is refused by the server, its slot is open already
        val unlock = row("ID 104").findViewById<View>(R.id.btn_unlock_device)!!
        unlock.performClick()
        assertTrue(AndroidHost.run(3000) { ShadowToast.getTextOfLatestToast() == string(R.string.vehicle_unlocked) })
        unlock.performClick()
        assertTrue(AndroidHost.run(3000) { ShadowToast.getTextOfLatestToast() == string(R.string.vehicle_cannot_be_unlocked) })
        assertTrue(AndroidHost.run(5000) { texts(row("ID 104")).none { it == "Unlock" } })

        // unlock all: the paid one left; then both are rented and the buttons go
        view(R.id.btn_unlock_vehicles).performClick()
        assertTrue(AndroidHost.run(3000) { ShadowToast.getTextOfLatestToast() == string(R.string.vehicle_unlocked) })
        assertTrue(AndroidHost.run(5000) { !view(R.id.l_unlock).isShown && texts(row("ID 101")).none { it == "Unlock" } })
        assertEquals(listOf(4, 4), serverOrders().map { it.mStatusId })

        // the same account orders vehicle 102 by the day elsewhere: the open list shows that order too
        val api = api()
        api.makeOrder(OrderVehicleData().apply {
            mVehicleId = 102
            mTariffInfo = api.getTariffForVehicle(102).blockingFirst().first { it.mName == "Day" }
        }).blockingFirst()
        assertTrue(AndroidHost.run(5000) { "Total: 600 RUB" in texts(AndroidHost.current.window.decorView) })
        assertEquals(listOf("Urban 3", "ID 102", "Rack 2", "Mileage: 860 km", "600 RUB / 1440 min ", "100%"), texts(row("ID 102")))
    }

    /**
     * A fresh app process signed in through the app's own sign-in, whose payment-account check stores what the
     * stand-in answers; it ends on the map.
     */
    private fun signIn(paid: Boolean): MapActivity {
        AndroidHost.boot()
        if (paid) AndroidHost.server().user(TestAccounts.PHONE).paymentAccount = true
        AndroidHost.start(Intent(AndroidHost.app, SetupActivity::class.java).putExtra(SetupActivity.BUNDLE_WITH_LOGIN, true))
        assertTrue(AndroidHost.run(3000) { AndroidHost.current.findViewById<View>(R.id.et_sign_in_phone) != null })
        (view(R.id.et_sign_in_phone) as EditText).setText(TestAccounts.PHONE)
        view(R.id.btn_sign_in).performClick()
        assertTrue(AndroidHost.run(5000) { view(R.id.et_sign_in_password).isShown })
        (view(R.id.et_sign_in_password) as EditText).setText(TestAccounts.PASSWORD)
        view(R.id.btn_sign_in).performClick()
        assertTrue(AndroidHost.run(8000) { AndroidHost.current is MapActivity })
        assertEquals(paid, Preferences.getPaymentAvailable(AndroidHost.app))
        return AndroidHost.current as MapActivity
    }

    /** Opens the station as the map and the stations list do (MapActivity.callStationInfo). */
    private fun openStation(id: Int) {
        AndroidHost.start(Intent(AndroidHost.app, RentActivity::class.java).putExtra(RentActivity.ARG_STATION_ID, id))
        assertTrue(AndroidHost.run(5000) { (view(R.id.lv_vehicles) as RecyclerView).childCount > 0 })
    }

    /** The row of a list on screen that shows text, scrolled into view. */
    private fun row(text: String, listId: Int = R.id.lv_vehicles): View {
        val list = view(listId) as RecyclerView
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            AndroidHost.run(25)
            val item = list.findViewHolderForAdapterPosition(i)?.itemView
            if (item != null && text in texts(item)) return item
        }
        throw AssertionError("no row with $text:\n" + AndroidHost.describe())
    }

    private fun chosen(tariff: String) = row(tariff, R.id.lv_tarifs).findViewById<RadioButton>(R.id.is_chosen)!!.isChecked

    private fun chosen() = (view(R.id.tv_vehicles_count) as TextView).text.toString()

    private fun view(id: Int): View = AndroidHost.current.findViewById(id)!!

    private fun texts(view: View) = AndroidHost.texts(view)

    private fun string(id: Int) = AndroidHost.app.getString(id)

    private fun android.app.Activity.supportFragment() =
            (this as? RentActivity)?.supportFragmentManager?.findFragmentById(R.id.content_fragment)

    /** The app's API with the device's stored token, as another of the user's devices would call it. */
    private fun api() = RetrofitCreator.createRetrofit(AuthHolder(AndroidHost.app)).create(ApiRetrofit::class.java)

    /** The user's orders as the stand-in holds them, asked with the app's token. */
    private fun serverOrders() = api().getOrders().blockingFirst()

    @Test
    fun afterTheServerEndedTheSessionAStationShowsItsVehiclesAndTakesAnOrder() {
        signIn(paid = true)
        // the server forgets the session (its restart drops every token): the station's requests log in again
        AndroidHost.withServerDown { }
        openStation(1)
        assertTrue(AndroidHost.run(5000) { "600 RUB" in texts(row("ID 101")) })
        AndroidHost.withServerDown { }
        row("ID 104").performClick()
        assertTrue(AndroidHost.run(3000) { chosen() == "Vehicles chosen: 1" })
        assertEquals(listOf(1), serverOrders().map { it.mStatusId })
    }
}
