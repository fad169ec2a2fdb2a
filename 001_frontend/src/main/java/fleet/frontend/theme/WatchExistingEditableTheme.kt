/*
 * Starts watching one existing theme file through the local host's filesystem watcher.
 */
package fleet.frontend.theme

import fleet.api.ProtocolPath
import fleet.common.topology.Host

internal suspend fun watchExistingEditableTheme(localhost: Host, path: ProtocolPath) {
  watchEditableTheme(localhost.fs.watch, path)
}
