/*
 * Declares an empty view marker and a presenter contract for saving and restoring state and for
 * attaching and detaching a view.
 */
package ru.zenrodor.velorent.core.presenter

import android.os.Bundle

/**
 * API for presenter contracts
 */
interface BasePresenterContract {

    interface View

    interface Presenter {

        fun onRestoreInstance(savedInstanceState: Bundle?)

        fun onSaveInstanceState(outState: Bundle?)

        fun attachView(view: View)

        fun detachView()
    }
}
