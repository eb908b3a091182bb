// Part of the device stand-in (registered for every run in robolectric.properties).
package apphost

import android.widget.ZoomButtonsController
import org.robolectric.annotation.Implements

/**
 * The device's own zoom buttons for osmdroid's MapView: Robolectric's stock shadow skips the framework
 * constructor (no zoom controls are built, so MapView's zoom-button updates throw); this shadow shadows
 * nothing, so the framework's ZoomButtonsController runs as on a phone.
 */
@Implements(ZoomButtonsController::class)
class RealZoomButtonsController
