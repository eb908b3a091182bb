package ru.zenrodor.velorent.core.dataservices

import android.content.Context

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import org.json.JSONObject

import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderProceedAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData

/**
 * Methods returning Observable take a Context. The getCached methods, setTariffForVehicle and
 * cacheChanges take none and return their values directly.
 */
interface IVehiclesControlService {
    // получить список транспортных средств для станции (зачем-то)
    fun getVehiclesByStation(context: Context, id: Int): Observable<Array<VehicleInfo>>
    // получить массив кэшированного состояния ТС
    fun getCachedVehicles(): ArrayList<VehicleInfo>
    // по ид отдать кэш ТС, если не находит, отдаст null
    fun getCachedVehicleById(id: Int): VehicleInfo?
    // получить тарифы для транспортного средства
    fun getTariffByVehicle(context: Context, id: Int): Observable<Array<TariffInfo>>
    // запомнить выбор тарифа
    fun setTariffForVehicle(vehicleId: Int, chosenTariffId: Int)
    // создать пустой заказ от не определившегося к конкретной вело
    fun makeOrder(context: Context, vehicleId: Int): Observable<OrderAnswer>
    // начать процесс - снять слот и тп (зачем-то)
    fun sendSlotUnlockByOrderId(context: Context, id: Int): Observable<JSONObject>
    // удалить не завершенный заказ
    fun deleteOrder(context: Context, vehicleId: Int): Observable<OrderAnswer>
    // запрос массива состояний заказов
    fun proceedOrders(context: Context): Observable<OrderProceedAnswer>
    // кэш состояний заказов
    fun getCachedOrders(): Array<OrderVehicleData>
    // удалить в кэше нулевые заказы
    fun removeCachedUnprocessedOrders(context: Context): Observable<Boolean>
    // считать количество текущих обработанных заказов
    fun getCachedOrdersCount(): Int
    // положить, что пришло в ответ состояния
    fun cacheChanges(res: VehicleInfo)
    // сообщить, что состояние заказов изменилось
    fun getOrderStatePublisher(): PublishSubject<Array<FullOrderAnswer>>
    // начать таймер
    fun startOrderStateTimer(context: Context)
}
