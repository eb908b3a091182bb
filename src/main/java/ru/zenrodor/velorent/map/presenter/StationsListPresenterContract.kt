/*
 * Station-list screen contract. The view takes wrapped station items, an empty state, an ErrorInfo
 * and a progress toggle. The presenter takes filter text and the id of a station to open.
 */
package ru.zenrodor.velorent.map.presenter

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.map.adapter.StationsListAdapter

interface StationsListPresenterContract {
    interface View : BasePresenterContract.View {
        fun toggleError(errorInfo: ErrorInfo)
        fun showListView(items : Array<StationsListAdapter.StationInRadiusWrapped>)
        fun showEmptyView()
        fun toggleProgress(enabled : Boolean)
    }

    interface Presenter : BasePresenterContract.Presenter {
        fun filterStation(filterText: String)
        fun openStation(id : Int)
    }
}
