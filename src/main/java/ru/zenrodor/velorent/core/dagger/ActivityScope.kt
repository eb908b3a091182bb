/*
 * Declares a runtime-retained Dagger scope annotation for per-activity bindings.
 */
package ru.zenrodor.velorent.core.dagger

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityScope
