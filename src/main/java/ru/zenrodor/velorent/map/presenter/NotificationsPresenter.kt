/*
 * Loads the notifications list for the view when it attaches, and loads it again each time the
 * service's notifications publisher emits true. Failures are only logged to Crashlytics, and the
 * view is not told about them. Both subscriptions are kept in fields so that detachView can end
 * them and drop the view.
 */
package ru.zenrodor.velorent.map.presenter

import android.content.Context
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import io.reactivex.disposables.Disposable
import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.presenter.BasePresenterContract
import ru.zenrodor.velorent.core.util.RxUtils

class NotificationsPresenter(
        private val mNotificationsService : IUserService,
        private val mContext : Context,
        private val mRouter : MapActivityPresenterContract.Presenter)
    : NotificationsPresenterContract.Presenter {
    /**
     * Set by attachView and cleared by detachView. Every callback reaches the view through ?., so
     * a list that arrives after detach is dropped.
     */
    private var mView: NotificationsPresenterContract.View? = null

    /**
     * Handle for the one-shot first load; it is nulled once that list has been shown.
     */
    private var mDisposable : Disposable? = null
    private var mUpdateListenerDisposable : Disposable? = null

    override fun attachView(view: BasePresenterContract.View) {
        mView = view as NotificationsPresenterContract.View

        // Reload the list whenever the service signals that notifications changed
        mUpdateListenerDisposable = RxUtils.makeBackground(mNotificationsService.getNotificationsPublisher())
            .subscribe({
                // A false emission is ignored. Only true starts a fresh getNotificationsList call,
                // whose list replaces the shown one.
                if (it) {
                    RxUtils.makeBackground(mNotificationsService.getNotificationsList())
                        .subscribe({
                            mView?.showListView(it)
                        },{
                            Crashlytics.logException(it)
                        })
                }
            }, {
                Crashlytics.logException(it)
            })

        mDisposable = RxUtils.makeBackground(mNotificationsService.getNotificationsList())
            .subscribe({
                mView?.showListView(it)
                // The first list has been delivered, so the load's handle is released and
                // detachView has nothing left to end for it.
                mDisposable?.dispose()
                mDisposable = null
            },{
                Crashlytics.logException(it)
            })

    }

    override fun detachView() {
        mView = null

        RxUtils.unsubscribe(mUpdateListenerDisposable)
        mUpdateListenerDisposable = null

        RxUtils.unsubscribe(mDisposable)
        mDisposable = null
    }

    override fun openNotification(id: Int) {
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

}
