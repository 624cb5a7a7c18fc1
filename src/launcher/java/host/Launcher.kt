package host

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does (README: the start command): each screen the app opens is written
 * to target/screens as a PNG and its visible texts are printed.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun start() {
        println("API stand-in: ${AppHost.standIns.apiBaseUrl}  IM stand-in: ${AppHost.standIns.imUrl}")
        var n = 0
        AppHost.follow(AppHost.launch()) { screen ->
            AppHost.run(java.time.Duration.ofSeconds(2))
            val file = File("target/screens/%02d-%s.png".format(++n, screen.javaClass.simpleName))
            AppHost.capture(screen, file)
            println("== ${screen.javaClass.name}  ($file)")
            AppHost.visibleTexts(screen).forEach { println("   $it") }
        }
    }
}
