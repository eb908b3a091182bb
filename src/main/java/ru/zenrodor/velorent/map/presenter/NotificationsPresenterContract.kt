/*
 * Notifications screen contract. The presenter pushes a list, an empty state or an ErrorInfo to
 * the view, and the view asks it to open a notification by id.
 */
package ru.zenrodor.velorent.map.presenter

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.database.NotificationEntity
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

interface NotificationsPresenterContract {
    interface View : BasePresenterContract.View {
        fun toggleError(errorInfo: ErrorInfo)
        fun showListView(list : List<NotificationEntity>)
        fun showEmptyView()
    }
    interface Presenter : BasePresenterContract.Presenter {
        fun openNotification(id : Int)
    }

}
