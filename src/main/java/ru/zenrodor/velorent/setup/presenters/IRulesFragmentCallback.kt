package ru.zenrodor.velorent.setup.presenters

/**
 * Callback для взаимодействия между фрагментом RulesFragment и
 * дочерней по отношению к нему активности
 */

interface IRulesFragmentCallback {
    /**
     * Called when the user accepts the rules; SetupActivityRouter responds by opening the
     * registration screen.
     */
    fun onAcceptRules()
}
