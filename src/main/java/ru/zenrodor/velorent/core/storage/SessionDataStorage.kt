/*
 * Keeps the current session's vehicle orders in an in-memory list, where putOrder allows only one
 * order per vehicle id. Lookup, update and removal each act on the first order whose mVehicleId
 * matches, and clearOrders empties the list.
 */
package ru.zenrodor.velorent.core.storage

import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData

/**
 * Класс реализует хранение заказов велосипедов текущей сессии.
 */
class SessionDataStorage {
    private val mOrders = ArrayList<OrderVehicleData>()

    fun putOrder(order: OrderVehicleData): Boolean {
        if (!mOrders.isEmpty()) {
            if (mOrders.firstOrNull { it.mVehicleId == order.mVehicleId } != null) {
                // A second order for the same vehicle is refused and the caller gets false.
                return false
            }
        }

        mOrders.add(order)
        return true
    }

    fun getOrder(vehicleId: Int): OrderVehicleData? {
        return mOrders.firstOrNull { it.mVehicleId == vehicleId }
    }

    fun clearOrders() {
        mOrders.clear()
    }

    fun getOrdersCount(): Int = mOrders.size

    fun getOrders(): Array<OrderVehicleData> {
        return mOrders.toTypedArray()
    }

    fun updateOrderInfo(vehicleId: Int, id: Int) {
        if (!mOrders.isEmpty()) {
            mOrders.firstOrNull { it.mVehicleId == vehicleId }?.let {
                // Removing and re-adding the order moves it to the end of the list, so getOrders
                // returns it last.
                mOrders.remove(it)
                it.mId = id
                mOrders.add(it)
            }
        }

    }

    fun removeOrder(vehicleId: Int) {
        if (!mOrders.isEmpty()) {
            mOrders.firstOrNull { it.mVehicleId == vehicleId }?.let {
                mOrders.remove(it)
            }
        }
    }
}
