// Stand-in for the host's run-mode preferences (fleet.preferences): whether this is a test run, a build
// from sources or an unpublished build, read from system properties.
package fleet.preferences

import java.nio.file.Path
import java.nio.file.Paths

fun isFleetTestMode(): Boolean = System.getProperty("fleet.test.mode").toBoolean()

fun isFleetUnpublishedBuild(): Boolean = System.getProperty("fleet.unpublished.build").toBoolean()

/** Where the sources are when the program runs from them (the system property fleet.sources.root). */
object FleetFromSourcesPaths {
  private val root: String? get() = System.getProperty("fleet.sources.root")

  fun isRunningFromSources(): Boolean = root != null

  val intellijProjectRoot: Path get() = Paths.get(root ?: error("not running from sources"))
}
