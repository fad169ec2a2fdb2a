// Stand-in for the host's operating-system descriptor (fleet.util.os.Os): the running OS and its conventions.
package fleet.util.os

import kotlinx.serialization.Serializable

@Serializable
data class Os(val type: Type) {
  enum class Type { Windows, MacOS, Linux, Unknown }

  val isWindows: Boolean get() = type == Type.Windows
  val isMacos: Boolean get() = type == Type.MacOS
  val isLinux: Boolean get() = type == Type.Linux
  val isUnix: Boolean get() = type == Type.MacOS || type == Type.Linux
  val separator: String get() = if (isWindows) "\\" else "/"
  val lineSeparator: String get() = if (isWindows) "\r\n" else "\n"

  companion object {
    val Windows: Os = Os(Type.Windows)
    val Macos: Os = Os(Type.MacOS)
    val Linux: Os = Os(Type.Linux)

    val type: Type = System.getProperty("os.name", "").lowercase().let { name ->
      when {
        name.startsWith("windows") -> Type.Windows
        name.startsWith("mac") -> Type.MacOS
        name.contains("linux") || name.contains("nix") || name.contains("bsd") -> Type.Linux
        else -> Type.Unknown
      }
    }

    private val local = Os(type)
    fun local(): Os = local
    fun isMac(): Boolean = type == Type.MacOS
    fun isWindows(): Boolean = type == Type.Windows
    fun isLinux(): Boolean = type == Type.Linux
  }
}
