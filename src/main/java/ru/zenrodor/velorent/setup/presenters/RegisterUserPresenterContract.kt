package ru.zenrodor.velorent.setup.presenters

import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.presenter.BasePresenterContract

/**
 * Contract для взаимодействия между представлением и Presenter
 * для регистрации нового пользователя
 */
interface RegisterUserPresenterContract {

    /**
     * The presenter side of registration collects the field values, validates them, sends the SMS
     * code, and then registers or logs in.
     */
    interface RegisterUserPresenter : BasePresenterContract.Presenter {

        /**
         * Метод для проверки паролей на идентичность
         */
        fun checkPasswordEquals()

        /**
         * Валидация данных для регистрации пользователя
         *
         * @return true или false взависимости/совместимы ли данные для отправки запроса на регистрацию
         */
        fun readyForRegister(): Boolean

        /**
         * Метод для отправки sms-сообщения на указанный номер,
         * для регистрации пользователя
         */
        fun sendSms()

        /**
         * Регистрация пользователя
         */
        fun register()

        /**
         * Авторизация уже зарегистрированного пользователя
         */
        fun login()

        fun onOtpEntered()


        /**
         * The value setters let the view push each field's current text, so the presenter holds
         * the form state that readyForRegister validates.
         */
        fun surnameValue(surname: String)

        fun nameValue(name: String)

        fun patronymicValue(patronymic: String)

        fun verificationValue(verification: String)

        fun passwordValue(password: String)

        /**
         * The retyped password is passed separately so that checkPasswordEquals can compare it
         * with the value from passwordValue.
         */
        fun passwordRetypeValue(password: String)
    }

    interface RegisterUserView : BasePresenterContract.View {

        /**
         * Запускается когда наступило/завершить время для
         * отображения кнопки "Напомнить SMS"
         */
        fun showDefaultSmsBtnText()

        /**
         * Отправление сообщения при наступлении/окончании времени
         */
        fun postSmsWaitFor(seconds: Long)

        /**
         * true when both password fields match, false otherwise.
         */
        fun markPasswordEquals(equals: Boolean)

        /**
         * Поданное сообщение пользователю при
         * отправке sms-кода на указанный номер
         *
         * @param notification сообщение пользователю
         */
        fun showUserNotification(notification: String?)

        /**
         * Отображение промежуточной информационной формы, для
         * регистрации нового пользователя
         */
        fun showUserRegisterForm()

        /**
         * Отобразить номер телефона, на который был отправлен sms-код
         *
         * @param phoneNumber номер телефона
         */
        fun showPhoneNumber(phoneNumber: String)

        /**
         * Отображение ошибок(в процессе регистрации) в пределах фрагмента
         *
         * @param error информация об ошибке
         */
        fun toggleError(error: ErrorInfo)

        /**
         * true shows the progress indicator and false hides it.
         */
        fun toggleProgress(enabled: Boolean)

        /**
         * The show*EmptyError methods report a required field left blank. They take no text,
         * unlike the show*Error pair below.
         */
        fun showNameEmptyError()

        fun showSurnameEmptyError()

        fun showPatronymicEmptyError()

        fun showVerificationEmptyError()

        fun showPasswordEmptyError()

        /**
         * show=false clears the field's error, and msg is the text shown when show is true.
         */
        fun showNameError(show: Boolean, msg: String)

        fun showSurnameError(show: Boolean, msg: String)

        fun showPatronymicError(show: Boolean, msg: String)

        fun showVerificationError(show: Boolean, msg: String)

        fun showPasswordError(show: Boolean, msg: String)
    }

}
