package fleet.frontend.run.api.terminal

/**
 * The shell that a terminal runs, as told by its program's name; other programs are [unknown].
 */
enum class ShellName {
  bash, zsh, fish, sh, pwsh, powershell, cmd, unknown;

  companion object {
    /**
     * The shell of [program], a path or a bare name, with or without the Windows ".exe".
     */
    fun of(program: String): ShellName {
      val name = program.substringAfterLast('/').substringAfterLast('\\').removeSuffix(".exe").lowercase()
      return entries.firstOrNull { it != unknown && it.name == name } ?: unknown
    }
  }
}
