/*
 * Shows the user's running orders. onRestoreInstance subscribes to the service's order-state
 * publisher first and then starts the service's order-state timer. Each array the publisher emits
 * either fills the orders view or, when it is empty, hides it. attachView only stores the view,
 * while detachView disposes the subscription and drops the view.
 */
package ru.zenrodor.velorent.map.presenter

import android.content.Context
import android.os.Bundle
import io.reactivex.disposables.Disposable
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.RxUtils

class RunningOrderPresenter(private val mVCService : IVehiclesControlService,
                            private val mContext : Context)
    : RunningOrderPresenterContract.Presenter {
    override fun attachView(view: BasePresenterContract.View) {
        mView = view as RunningOrderPresenterContract.View
    }

    override fun detachView() {
        // Disposes the subscription only while it is still live, then clears the field in either
        // case.
        if(mOrdersDisposable!=null){
            if(!mOrdersDisposable!!.isDisposed){
                mOrdersDisposable!!.dispose()
            }
            mOrdersDisposable = null
        }
        mView = null
    }

    private var mOrdersDisposable : Disposable? =null
    private var mView : RunningOrderPresenterContract.View?= null

    override fun onRestoreInstance(savedInstanceState: Bundle?) {
        mOrdersDisposable = RxUtils.makeBackground(mVCService.getOrderStatePublisher()).subscribe { res->
            run {
                // An empty array means there is no running order, so the panel is hidden instead
                // of being shown empty.
                if(res.isNotEmpty()){
                    mView?.showCurrentOrders(res)
                }
                else{
                    mView?.hideOrdersView()
                }
            }
        }
        mVCService.startOrderStateTimer(mContext)
    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }
}
