/*
 * Carries a card's number, CVV, expiry and owner as mutable, serializable strings.
 */
package ru.zenrodor.velorent.core.pojo

import java.io.Serializable

data class RegisterCardData(var Number: String, var Cvv: String, var Expiration: String, var Owner: String) : Serializable
