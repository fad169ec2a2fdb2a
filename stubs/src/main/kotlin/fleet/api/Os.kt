// Stand-in for the host's fleet.api.Os: the operating system of a machine that serves the workspace.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
enum class Os {
  Linux, Windows, Macos;

  companion object {
    private val osName = System.getProperty("os.name").lowercase()

    /** The operating system of this machine. */
    fun local(): Os = when {
      osName.startsWith("windows") -> Windows
      osName.startsWith("mac") -> Macos
      else -> Linux
    }
  }
}

val Os.isWindows: Boolean get() = this == Os.Windows
@JvmName("isWindowsFun")
fun Os.isWindows(): Boolean = this == Os.Windows
val Os.isMacos: Boolean get() = this == Os.Macos
@JvmName("isMacosOf")
fun isMacos(os: Os): Boolean = os == Os.Macos
@JvmName("isWindowsOf")
fun isWindows(os: Os): Boolean = os == Os.Windows
val Os.isUnix: Boolean get() = this != Os.Windows
val Os.separator: Char get() = if (isWindows) '\\' else '/'
val Os.lineSeparator: String get() = if (isWindows) "\r\n" else "\n"
@JvmName("getSeparatorOf")
fun getSeparator(os: Os): Char = os.separator
