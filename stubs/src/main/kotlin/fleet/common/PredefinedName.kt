// Stand-in for the host's naming of a workspace from what it holds (fleet.common.predefinedName).
package fleet.common

import fleet.dock.api.ShipState

/**
 * The name a workspace goes by before the user names it: its first directory's (or else its first
 * open file's) last path segment, else the name of the host it runs on, else "Untitled".
 */
fun predefinedName(shipState: ShipState): String {
  val path = shipState.directories.minOrNull() ?: shipState.openFiles.minOrNull()
  val segment = path?.trimEnd('/', '\\')?.substringAfterLast('/')?.substringAfterLast('\\')
  return segment?.takeIf { it.isNotEmpty() } ?: shipState.hostName ?: "Untitled"
}
