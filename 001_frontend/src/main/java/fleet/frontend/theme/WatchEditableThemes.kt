/*
 * Watches the local editable themes directory and creates it when missing. A concurrent map from
 * file path to watcher Job is shared by the directory watcher flow and by scans, which start one
 * watcher coroutine per top-level .json file.
 */
package fleet.frontend.theme

import fleet.api.ProtocolPath
import fleet.api.exists
import fleet.api.isDirectoryOrDirectorySymlink
import fleet.common.topology.Host
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

internal suspend fun CoroutineScope.watchEditableThemes(localhost: Host) {
  val themesPath = editableThemesDirPathProtocolPath()
  if (logger.isDebugEnabled) logger.debug("Watching color themes folder: ${themesPath.joinToString()}")

  if (!localhost.fs.fs.exists(themesPath)) {
    if (logger.isDebugEnabled) logger.debug("Themes directory ${themesPath.joinToString()} does not exist, creating it")
    localhost.fs.fs.createDirectoryAll(themesPath)
  }

  val watchedFiles = ConcurrentHashMap<ProtocolPath, Job>()
  // Launched so the directory watch runs alongside the initial scan below.
  launch {
    watchEditableThemesFlow(localhost, themesPath, watchedFiles, this@watchEditableThemes)
  }
  scanExistingEditableThemes(localhost, themesPath, watchedFiles)
}

private suspend fun CoroutineScope.scanExistingEditableThemes(localhost: Host, themesPath: ProtocolPath, watchedFiles: ConcurrentHashMap<ProtocolPath, Job>) {
  // Initial scan of existing files
  val files = localhost.fs.fs.listDirectory(themesPath, false).getOrNull() ?: emptyList()
  files.forEach { file ->
    if (!file.isDirectoryOrDirectorySymlink() && file.name.endsWith(".json")) {
      val path = themesPath.child(file.name)
      // computeIfAbsent keeps an existing job, so rescanning an already watched file launches no
      // second watcher.
      watchedFiles.computeIfAbsent(path) { launch { watchExistingEditableTheme(localhost, path) } }
    }
  }
}

/** The rescan of the themes folder, run on [scope] (called when the watcher asks for a rescan). */
internal suspend fun scanExistingEditableThemes(localhost: Host, themesPath: ProtocolPath, watchedFiles: ConcurrentHashMap<ProtocolPath, Job>, scope: CoroutineScope) =
  scope.scanExistingEditableThemes(localhost, themesPath, watchedFiles)
