package ru.zenrodor.velorent.core.storage

import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData

/**
 * Класс реализует хранение заказов велосипедов текущей сессии.
 */
class SessionDataStorage {
    private val mOrdersMainGeneration = ArrayList<OrderVehicleData>()

    fun putOrder(order: OrderVehicleData): Boolean {
        if (!mOrdersMainGeneration.isEmpty()) {
            if (mOrdersMainGeneration.firstOrNull { it.mVehicleId == order.mVehicleId } != null) {
                return false
            }
        }

        mOrdersMainGeneration.add(order)
        return true
    }

    fun getOrder(vehicleId: Int): OrderVehicleData? {
        return mOrdersMainGeneration.firstOrNull { it.mVehicleId == vehicleId }
    }

    fun clearOrders() {
        mOrdersMainGeneration.clear()
    }

    fun getOrdersCount(): Int = mOrdersMainGeneration.size

    fun getOrders(): Array<OrderVehicleData> {
        return mOrdersMainGeneration.toTypedArray()
    }

    fun updateOrderInfo(vehicleId: Int, id: Int) {
        if (!mOrdersMainGeneration.isEmpty()) {
            mOrdersMainGeneration.firstOrNull { it.mVehicleId == vehicleId }?.let {
                mOrdersMainGeneration.remove(it)
                it.mId = id
                mOrdersMainGeneration.add(it)
            }
        }

    }

    fun removeOrder(vehicleId: Int) {
        if (!mOrdersMainGeneration.isEmpty()) {
            mOrdersMainGeneration.firstOrNull { it.mVehicleId == vehicleId }?.let {
                mOrdersMainGeneration.remove(it)
            }
        }
    }
}
