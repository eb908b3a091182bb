// The start of the app on the device stand-in (run by the README's start command, not among the tests):
// brings the API stand-in up, launches the app from its launcher intent, lets it work, then prints the screen
// it reached and writes a PNG of it to target/start-screen.png.
package apphost

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        AndroidHost.boot()
        println("API stand-in: " + AndroidHost.server().baseUrl())
        AndroidHost.launch()
        AndroidHost.run(java.lang.Long.getLong("start.millis", 8000))
        println(AndroidHost.describe())
        val png = File("target/start-screen.png")
        AndroidHost.screenshot(png)
        println("screen: " + png.path)
    }
}
