/*
 * Loads the setup info pages when a view attaches, shows a progress indicator while waiting, then
 * gives the view either the pages or the error message. The single request is held in mDisposable,
 * which is released on success, on error and on detach. Pressing "Next" (onDone) only hands
 * control to the setup router.
 */
package ru.zenrodor.velorent.setup.presenters

import android.os.Bundle

import io.reactivex.disposables.Disposable

import ru.zenrodor.velorent.core.dataservices.IUserService
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

/**
 * Presenter для InfoPagesFragment
 *
 */

class InfoPagesPresenter
/**
 * Конструктор класса - Presenter
 *
 * @param mDataService сервис получения информации пользователем
 * @param mRouter      роутер, управляющий ходом первоначальной настройки пользователем
 */
(private val mDataService: IUserService, //Data service для получения информации пользователем
 private val mRouter: SetupActivityRouterContract.Presenter) : InfoPagesPresenterContract.Presenter {
    private var mView: InfoPagesPresenterContract.View? = null

    private var mDisposable: Disposable? = null

    override fun attachView(view: BasePresenterContract.View) {
        // The cast throws ClassCastException if the attached view does not implement
        // InfoPagesPresenterContract.View.
        mView = view as InfoPagesPresenterContract.View
        mView?.showProgress()
        mDisposable = mDataService.setupInfoPage()
                .subscribe({ result ->
                    finalizeDisposable()
                    mView?.showInfo(result)
                }) { error ->
                    finalizeDisposable()
                    mView?.showGetInfoError(error.message)
                }
    }

    override fun detachView() {
        mView = null
        // Disposing here stops a pending request, so its result is never delivered after the view
        // is gone.
        finalizeDisposable()
    }

    override fun onRestoreInstance(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

    override fun onDone() {
        mRouter.onInfoPagesDone()
    }

    // This can be called more than once: it does nothing when mDisposable is already null, and it
    // skips dispose() when the request is already disposed.
    private fun finalizeDisposable() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) mDisposable?.dispose()
            mDisposable = null
        }
    }
}
