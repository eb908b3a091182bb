/*
 * Lazily creates and caches the single application component.
 */
package ru.zenrodor.velorent.core.dagger

import android.content.Context

object ComponentHolder {
    internal var sApplicationComponents: ApplicationComponents? = null

    fun applicationComponents(context: Context): ApplicationComponents {
        // Double-checked locking: only the first caller builds the component, so later context
        // arguments are ignored.
        if (sApplicationComponents == null) {
            synchronized(ComponentHolder::class.java) {
                if (sApplicationComponents == null) {
                    sApplicationComponents = DaggerApplicationComponents.builder()
                            .androidApplicationModule(AndroidApplicationModule(context))
                            .build()
                }
            }
        }

        return sApplicationComponents!!
    }
}
