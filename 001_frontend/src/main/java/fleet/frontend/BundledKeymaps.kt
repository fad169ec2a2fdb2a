/*
 * Defines the fixed set of bundled keymaps and, once when the object initializes, filters it down
 * to those whose supported OS set contains CURRENT_OS.
 */
package fleet.frontend

import fleet.frontend.keymap.KeymapOS

object BundledKeymaps {
  private val FLEET = BundledKeymap(
    id = "fleet",
    presentableName = "Fleet"
  )
  private val INTELLIJ_IDEA = BundledKeymap(
    id = "intellij",
    presentableName = "IntelliJ IDEA",
  )
  private val VISUAL_STUDIO = BundledKeymap(
    id = "visual-studio",
    presentableName = "Visual Studio",
    supportedOS = setOf(KeymapOS.WINDOWS)
  )
  val ALL: Set<BundledKeymap> = setOf(
    FLEET,
    INTELLIJ_IDEA,
    VISUAL_STUDIO,
  )
  /**
   * Computed once from ALL, so it reflects CURRENT_OS at that moment; Visual Studio is kept only
   * on Windows.
   */
  val ALL_SUPPORTED: List<BundledKeymap> = ALL.filter { it.isSupported() }

  private fun BundledKeymap.isSupported() = CURRENT_OS in supportedOS
}
