package ru.zenrodor.velorent.core.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager

object Preferences {
    private const val PREF_DEFAULT_LONGITUDE = "pref_default_longitude"
    private const val PREF_DEFAULT_LATITUDE = "pref_default_latitude"

    private const val PREF_DEFAULT_PHONE_NUMBER = "pref_default_phone_number"
    private const val PREF_USER_NAME = "pref_user_name"
    private const val PREF_PASSWORD = "pref_default_user_private"
    private const val PREF_USER_SURNAME = "pref_user_surname"

    private const val PREF_FINE_LOCATION_PERMISSION_CALLED = "pref_fine_location_permission_called"
    private const val PREF_COARSE_LOCATION_PERMISSION_CALLED = "pref_coarse_location_permission_called"
    private const val PREF_EXTERNAL_PERMISSION_CALLED = "pref_external_permission_called"
    private const val PREF_PAYMENT_AVAILABLE = "pref_payment_registered"
    private const val PREF_STATIONS_ORDER = "pref_stations_order"
    private const val PREF_STATIONS_RANGE = "pref_stations_range"

    /**
     * Получает ссылку SharedPreferences.
     * @param context Контекст для получения SharedPreferences.
     * @return Ссылка на SharedPreferences.
     */
    private fun getShared(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Получает ссылку на редактор SharedPreferences.
     * @param context Контекст для редактора.
     * @return Редактор SharedPreferences.
     */
    private fun getEditor(context: Context): SharedPreferences.Editor {
        return getShared(context).edit()
    }

    private fun getPrivate(context: Context): SharedPreferences {
        return context.getSharedPreferences("VELORENT", Context.MODE_PRIVATE)
    }

    private fun getPrivateEditor(context: Context): SharedPreferences.Editor {
        return getPrivate(context).edit()
    }

    /**
     * Получает информацию о долготе значения карты по умолчанию
     * @param context Текущий контекст.
     * @return Долгота.
     */
    fun getDefaultLongitude(context: Context): Double {
        val str = getShared(context).getString(PREF_DEFAULT_LONGITUDE, "0")
        return str!!.toDouble()
    }

    /**
     * Задает дефолтное значение долготы для карты.
     * @param context Контекст.
     * @param longitude Новое значение долготы.
     */
    fun setDefaultLongitude(context: Context, longitude: Double) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_DEFAULT_LONGITUDE, longitude.toString())
        editor.commit()
    }

    /**
     * Получает значение дефолтного значения широты для карты.
     * @param context Контекст.
     * @return Широта.
     */
    fun getDefaultLatitude(context: Context): Double {
        val str = getShared(context).getString(Preferences.PREF_DEFAULT_LATITUDE, "0")
        return str!!.toDouble()
    }

    /**
     * Задает дефолтное значение широты для карты.
     * @param context Контекст.
     * @param latitude Новое значение широты.
     */
    fun setDefaultLatitude(context: Context, latitude: Double) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_DEFAULT_LATITUDE, latitude.toString())
        editor.commit()
    }

    fun getPassword(context: Context): String {
        return getShared(context).getString(Preferences.PREF_PASSWORD, "")!!
    }

    fun setPassword(context: Context, pass: String) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_PASSWORD, pass)
        editor.commit()
    }

    /**
     * Получает из настроек дефолтный номер телефона пользователя.
     * @param context Контекст.
     * @return Номер телефона.
     */
    fun getPhoneNumber(context: Context): String {
        return getShared(context).getString(Preferences.PREF_DEFAULT_PHONE_NUMBER, "")!!
    }

    /**
     * Сохраняет юзерский номер телефона.
     * @param context Контекст.
     * @param phone Номер телефона.
     */
    fun setPhoneNumber(context: Context, phone: String) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_DEFAULT_PHONE_NUMBER, phone)
        editor.commit()
    }

    /**
     * Получает имя пользователя.
     * @param context Контекст.
     * @return Имя.
     */
    fun getUserName(context: Context): String {
        return getShared(context).getString(Preferences.PREF_USER_NAME, "")!!
    }

    /**
     * Задает имя пользователя.
     * @param context Кинекст.
     * @param name Имя.
     */
    fun setUserName(context: Context, name: String) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_USER_NAME, name)
        editor.commit()
    }

    /**
     * Получает фамилию пользователя.
     * @param context Контекст.
     * @return Фамилия.
     */
    fun getUserSurname(context: Context): String {
        return getShared(context).getString(Preferences.PREF_USER_SURNAME, "")!!
    }

    /**
     * Задает фамилию пользователя.
     * @param context Контекст.
     * @param surname Фамилия.
     */
    fun setUserSurname(context: Context, surname: String) {
        val editor = getEditor(context)
        editor.putString(Preferences.PREF_USER_SURNAME, surname)
        editor.commit()
    }

    /**
     * Проверяет, запрашивалось ли разрешение на определение местоположения высокой точности.
     * @param context Контекст.
     * @return Запрашивалось ли разрешение.
     */
    fun getFineLocationPermissionCalled(context: Context): Boolean {
        return getShared(context)
                .getBoolean(
                        Preferences.PREF_FINE_LOCATION_PERMISSION_CALLED,
                        android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                )
    }

    /**
     * Задает, запрашивалось ли разрешение на определение высокоточной геолокации.
     * @param context Контекст.
     * @param called Запрашивалось или нет.
     */
    fun setFineLocationPermissionCalled(context: Context, called: Boolean) {
        val editor = getEditor(context)
        editor.putBoolean(Preferences.PREF_FINE_LOCATION_PERMISSION_CALLED, called)
        editor.commit()
    }

    /**
     * Проверяет, запрашивалось ли разрешение на определение местоположения низкой точности.
     * @param context Контекст.
     * @return Запрашивалось ли разрешение.
     */
    fun getCoarseLocationPermissionCalled(context: Context): Boolean {
        return getShared(context)
                .getBoolean(
                        Preferences.PREF_COARSE_LOCATION_PERMISSION_CALLED,
                        android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                )

    }

    /**
     * Задает, запрашивалось ли разрешение на определение низкоточной геолокации.
     * @param context Контексе.
     * @param called Запрашивалось или нет.
     */
    fun setCoarseLocationPermissionCalled(context: Context, called: Boolean) {
        val editor = getEditor(context)
        editor.putBoolean(Preferences.PREF_COARSE_LOCATION_PERMISSION_CALLED, called)
        editor.commit()
    }

    /**
     * Проверяет, запрашивалось ли разрешение на доступ к внешней памяти.
     * @param context Контекст.
     * @return Ответ.
     */
    fun getExternalPermissionCalled(context: Context): Boolean {
        return getShared(context)
                .getBoolean(
                        Preferences.PREF_EXTERNAL_PERMISSION_CALLED,
                        android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                )
    }

    /**
     * Задает, запрашивалось ли разрешение на доступ к внешней памяти.
     * @param context Контекст.
     * @param called Запрашивалось или нет.
     */
    fun setExternalPermissionCalled(context: Context, called: Boolean) {
        val editor = getEditor(context)
        editor.putBoolean(Preferences.PREF_EXTERNAL_PERMISSION_CALLED, called)
        editor.commit()
    }

    /**
     * Проверяет был ли зарегистрирован аккаунт на карте.
     * @param context Контекст.
     * @return Ответ.
     */
    fun getPaymentAvailable(context: Context): Boolean {
        return getShared(context).getBoolean(Preferences.PREF_PAYMENT_AVAILABLE, false)
    }

    /**
     * Задает был ли зарегистрирвоан аккаунт на карте.
     * @param context Контекст.
     * @param available Был или нет.
     */
    fun setPaymentAvailable(context: Context, available: Boolean) {
        getEditor(context).putBoolean(Preferences.PREF_PAYMENT_AVAILABLE, available).commit()
    }

    /**
     * Получает из настроек сохраненный способ сортировки станций.
     * @param context Контекст.
     * @return Число, кодирующее метод сортировки станций.
     */
    fun getStationsOrder(context: Context): Int =
            getShared(context).getInt(Preferences.PREF_STATIONS_ORDER, 0)

    /**
     * Сохраняет способ сортировки станций.
     * @param context Контекст.
     * @param pos Число, кодирующее метод сортировки станций.
     */
    fun setStationsOrder(context: Context, pos: Int) {
        getEditor(context).putInt(Preferences.PREF_STATIONS_ORDER, pos).commit()
    }

    /**
     * Получает из настроек дистанцию, в пределах которой отображать станции.
     * @param context Контекст.
     * @return Счетчик дистанции.
     */
    fun getStationRange(context: Context): Float = getShared(context).getFloat(Preferences.PREF_STATIONS_RANGE, 50000.0f)
}
