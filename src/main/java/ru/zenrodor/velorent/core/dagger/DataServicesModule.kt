/*
 * Supplies the data-service singletons, each built from the API client and the AuthHolder, exposed
 * through their interfaces.
 */
package ru.zenrodor.velorent.core.dagger

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.zenrodor.velorent.core.data.AuthHolder
import ru.zenrodor.velorent.core.database.NotificationsDatabase
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.dataservices.IPaymentService
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.dataservices.MapServiceImpl
import ru.zenrodor.velorent.core.dataservices.PaymentServiceImpl
import ru.zenrodor.velorent.core.dataservices.UserServiceImpl
import ru.zenrodor.velorent.core.dataservices.VehiclesControlServiceImpl
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit
import ru.zenrodor.velorent.core.storage.SessionDataStorage

@Module
class DataServicesModule {

    /**
     * Caches the map service so repeated calls on this module instance return the same object.
     */
    var mMapService: MapServiceImpl? = null

    /**
     * Besides the field cache, Singleton scope makes Dagger itself call this at most once per
     * component.
     */
    @Provides
    @Singleton
    fun provideMapService(retrofit: ApiRetrofit, authHolder: AuthHolder): IMapService {
        if (mMapService == null) {
            mMapService = MapServiceImpl(retrofit, authHolder)
        }

        return mMapService!!
    }

    @Provides
    @Singleton
    fun provideStationService(retrofit: ApiRetrofit, authHolder: AuthHolder, sessionStorage: SessionDataStorage) =
            VehiclesControlServiceImpl(retrofit, authHolder, sessionStorage) as IVehiclesControlService

    @Provides
    @Singleton
    fun providePaymentService(retrofit: ApiRetrofit, authHolder: AuthHolder) =
            PaymentServiceImpl(retrofit, authHolder) as IPaymentService

    /**
     * Also takes NotificationsDatabase, unlike the other services.
     */
    @Provides
    @Singleton
    fun provideUserService(retrofit: ApiRetrofit, authHolder: AuthHolder, notificationsDB: NotificationsDatabase) =
            UserServiceImpl(retrofit, authHolder, notificationsDB) as IUserService
}
