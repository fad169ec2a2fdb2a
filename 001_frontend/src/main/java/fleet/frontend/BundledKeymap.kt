/*
 * Describes one keymap; by default it is offered on macOS, Windows and Linux.
 */
package fleet.frontend

import fleet.frontend.keymap.KeymapOS

data class BundledKeymap(
  val id: String,
  val presentableName: String,
  val supportedOS: Set<KeymapOS> = setOf(KeymapOS.MACOS, KeymapOS.WINDOWS, KeymapOS.LINUX),
)
