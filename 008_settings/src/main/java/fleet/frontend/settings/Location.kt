package fleet.frontend.settings

import fleet.common.fs.SharedWorkspaceRootEntity

/**
 * Where the settings view reads and writes settings: this machine's own settings, the host's, or
 * one workspace root's.
 */
sealed class Location {
  data object Local : Location()

  data object Host : Location()

  data class Workspace(val rootEntity: SharedWorkspaceRootEntity) : Location()
}
