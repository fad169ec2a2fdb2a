package fleet.frontend.help

import fleet.common.plugins.currentShipBuildDate
import fleet.common.plugins.currentShipPluginVersion

/** The version information the About dialog copies: the program's version and build date, the runtime and the system. */
class VersionsInfo {
  fun getVersionsInfo(): String = buildString {
    appendLine("Version: ${currentShipPluginVersion()}")
    currentShipBuildDate()?.let { appendLine("Build date: $it") }
    appendLine("Runtime: ${System.getProperty("java.runtime.name")} ${System.getProperty("java.runtime.version")}")
    append("OS: ${System.getProperty("os.name")} ${System.getProperty("os.version")} (${System.getProperty("os.arch")})")
  }
}
