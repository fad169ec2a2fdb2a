package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.createWindow
import fleet.kernel.change
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Files
import java.nio.file.Path
import kotlin.reflect.KClass

/** One start for all the tests of app/: the host stand-in boots once, with a workspace folder of its own. */
object Started {
  val workspace: Path = Files.createTempDirectory("workspace").also {
    Files.writeString(it.resolve("notes.txt"), "first line\n")
    Files.createDirectory(it.resolve("src"))
  }
  init {
    // The tests' start keeps its user's files (settings, local storage) in a home folder of its own, not this machine's.
    System.setProperty("user.home", Files.createTempDirectory("home").toString())
  }
  val plugins = boot(workspace.toString()).also {
    // The start opens the main window (see openMainWindow): the first window, where the program shows what it shows
    // once (the version's expiry); the tests' own windows come after it.
    change { createWindow().apply { initialized = true } }
  }

  /** Waits (up to 20 s) until an entity of [kclass] meets [test]; the workers the plugins start run meanwhile. */
  fun <E : Any> await(kclass: KClass<E>, test: (E) -> Boolean): E =
    awaitValue { byEntityType(kclass).firstOrNull { runCatching { test(it) }.getOrDefault(false) } }

  /** Waits (up to 20 s) until [value] gives one. */
  fun <T : Any> awaitValue(value: () -> T?): T = runBlocking {
    withTimeoutOrNull(20_000) {
      var found = value()
      while (found == null) {
        delay(50)
        found = value()
      }
      found
    }
  } ?: throw AssertionError("Timed out waiting for 20000 ms") // thrown here, so that it names the test's line
}
