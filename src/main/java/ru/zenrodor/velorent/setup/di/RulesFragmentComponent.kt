/*
 * Declares injection of a RulesFragment for any component that extends it.
 */
package ru.zenrodor.velorent.setup.di

import ru.zenrodor.velorent.setup.fragments.RulesFragment

interface RulesFragmentComponent {

    fun inject(subject: RulesFragment)
}
