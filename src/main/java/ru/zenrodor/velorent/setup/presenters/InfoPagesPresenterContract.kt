package ru.zenrodor.velorent.setup.presenters

import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

/**
 *
 * Контракт для представления информации об объекте
 */

interface InfoPagesPresenterContract {

    /**
     * The presenter calls showProgress first, then either showInfo or showGetInfoError once the
     * request finishes.
     */
    interface View : BasePresenterContract.View {

        fun showProgress()

        /**
         * Показать информацию об объекте контейнер с информацией
         *
         * @param pages массив информационных страниц
         */
        fun showInfo(pages: Array<SetupInfoPage>)

        /**
         * Показать ошибку при получении информации об объекте
         *
         * @param message текст ошибки
         */
        fun showGetInfoError(message: String?)
    }

    /**
     * onDone does no work of its own and hands control back to the setup router.
     */
    interface Presenter : BasePresenterContract.Presenter {

        /**
         * Обработчик нажатия на кнопку "Далее"
         */
        fun onDone()
    }

}
