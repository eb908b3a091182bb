/*
 * Holds one tariff row: its type, text, checked state, id and time.
 */
package ru.zenrodor.velorent.core.pojo

data class TariffListItem (
            val type: Int,
            val info: String,
            val isChecked: Boolean,
            val tariffId: Int,
            val time: Int
    )
