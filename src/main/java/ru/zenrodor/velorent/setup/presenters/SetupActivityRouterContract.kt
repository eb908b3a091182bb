package ru.zenrodor.velorent.setup.presenters

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

/**
 * Контракт между Presenter и View, отвечающими за
 * первоначальную настройку приложения
 */


interface SetupActivityRouterContract {

    /**
     * The router calls the show*Fragment methods only when a network is available. Otherwise it
     * calls showNetworkError instead.
     */
    interface View : BasePresenterContract.View {

        /**
         * Показать страницу инфо
         */
        fun showInfoPagesFragment()

        /**
         * Показать правила пользования
         */
        fun showRulesFragment()

        /**
         * Показать страницу авторизации
         */
        fun showSignInFragment()

        /**
         * Показать страницу регистрации нового пользователя
         */
        fun showRegisterFragment()

        /**
         * Показать фрагмент с информацией оплаты
         */
        fun showPayInfoFragment()

        /**
         * Отобразить сообщение о завершении выполнении задачи
         */
        fun setupDone()

        /**
         * Отобразить ошибки при ходе первоначальной настройки
         */
        fun toggleError(error: ErrorInfo)

        /**
         * Отобразить/скрыть ProgressBar
         */
        fun toggleProgressBar(enabled: Boolean)

        /**
         * Показать ошибку CONNECTION ERROR
         */
        fun showNetworkError()
    }

    /**
     * This also receives onAcceptRules from the rules fragment. startScenario opens sign-in when
     * skipStartInfo is true, and the info pages otherwise.
     */
    interface Presenter : BasePresenterContract.Presenter, IRulesFragmentCallback {

        /**
         * Показать правила
         */
        fun showRules()

        /**
         * Обработчик завершения авторизации
         */
        fun onLoginDone()

        /**
         * Обработчик нажатия на кнопку "Назад"
         */
        fun onBackPressed()

        /**
         * Запустить сценарий первоначальной настройки
         *
         * @param skipStartInfo нужно ли показать информацию о приложении, если это первый запуск приложения?
         */
        fun startScenario(skipStartInfo: Boolean)

        /**
         * Запускается, когда пользователь просмотрел все информационные страницы
         * приложения, с целью завершения работы этой страницы
         */
        fun onInfoPagesDone()
    }

}
