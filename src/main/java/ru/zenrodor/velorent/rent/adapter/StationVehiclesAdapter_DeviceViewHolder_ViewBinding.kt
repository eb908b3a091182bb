/*
 * Fills the lateinit view fields of a DeviceViewHolder from its inflated row and lets that binding
 * be released later. ButterKnife.bind in the holder's init builds this class, whose init looks up
 * each id under the given view and assigns the result to the matching field. unbind then drops the
 * stored holder reference, and calling it a second time throws.
 */
package ru.zenrodor.velorent.rent.adapter

import android.support.annotation.UiThread
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.AppCompatImageView
import butterknife.Unbinder
import butterknife.internal.Utils
import ru.zenrodor.velorent.R

// ButterKnife looks this class up by name
class `StationVehiclesAdapter$DeviceViewHolder_ViewBinding` @UiThread constructor(target: StationVehiclesAdapter.DeviceViewHolder,
                                                                                  view: View) :
        Unbinder {

    /**
     * Kept nullable so that unbind can drop it; null marks a binding that is already released.
     */
    private var target: StationVehiclesAdapter.DeviceViewHolder? = target

    /**
     * Each lookup searches under the row view and throws, naming the field from its description
     * string, when the id is missing or the view has another type. Binding therefore fails as soon
     * as the layout lacks any one of these ids.
     */
    init {
        target.mVehicleLayout = Utils.findRequiredView(view,
                R.id.ll_vehicle, "field 'mVehicleLayout'")
        target.mDeviceIcon = Utils.findRequiredViewAsType(view,
                R.id.ic_device, "field 'mDeviceIcon'", ImageView::class.java)
        target.mDeviceTitle = Utils.findRequiredViewAsType(view,
                R.id.tv_device_title, "field 'mDeviceTitle'", TextView::class.java)
        target.mDeviceId = Utils.findRequiredViewAsType(view, R.id.tv_device_id,
                "field 'mDeviceId'", TextView::class.java)
        target.mDevicePowerIcon = Utils.findRequiredViewAsType(view,
                R.id.ic_device_power, "field 'mDevicePowerIcon'",
                AppCompatImageView::class.java)
        target.mDevicePowerText = Utils.findRequiredViewAsType(view,
                R.id.tv_device_power, "field 'mDevicePowerText'", TextView::class.java)
        target.mDeviceRange = Utils.findRequiredViewAsType(view,
                R.id.tv_device_range, "field 'mDeviceRange'", TextView::class.java)
        target.mDeviceRack = Utils.findRequiredViewAsType(view, R.id.tv_device_rack,
                "field 'mDeviceRack'", TextView::class.java)
        target.mDeviceTariffPrice = Utils.findRequiredViewAsType(view,
                R.id.tv_device_price, "field 'mDeviceTariffPrice'", TextView::class.java)
        target.mDeviceTariffTime = Utils.findRequiredViewAsType(view,
                R.id.tv_device_time, "field 'mDeviceTariffTime'", TextView::class.java)
    }

    /**
     * Only the stored reference is cleared; the holder's fields keep their views. A second call
     * throws IllegalStateException.
     */
    override fun unbind() {
        this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null
    }
}
