/*
 * Reacts to events from a watch on the themes directory. Each changed file that is not a directory
 * gets one watch job. A removed file drops its customized theme and its job. A rescan clears every
 * theme that has a parent, along with all jobs, and then scans the directory again. The
 * watchedFiles map, shared with the scanner, holds at most one job per path.
 */
package fleet.frontend.theme

import fleet.api.FsEvent
import fleet.api.ProtocolPath
import fleet.api.isDirectory
import fleet.common.topology.Host
import fleet.kernel.change
import fleet.themes.DEFAULT_THEME
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class EditableThemeEventCollector(
  private val launchScope: CoroutineScope,
  private val watchedFiles: ConcurrentHashMap<ProtocolPath, Job>,
  private val themesPath: ProtocolPath,
  private val localhost: Host,
  private val durableScope: CoroutineScope,
) : FlowCollector<FsEvent> {
  override suspend fun emit(value: FsEvent) {
    when (value) {
      is FsEvent.Changed -> {
        logger.debug {
          "Themes directory ${themesPath.joinToString()} has changed: ${value.path}"
        }
        if (!value.isDirectory())
          // computeIfAbsent lets repeated Changed events for the same path reuse the existing job
          // instead of launching a second watcher.
          watchedFiles.computeIfAbsent(value.path) {
            launchScope.launch {
              watchEditableTheme(localhost.fs.watch, value.path)
            }
          }
      }
      is FsEvent.Removed -> {
        logger.debug {
          "Theme file ${value.path} has been removed"
        }
        val theme = findTheme(value.path.toThemeId())
        if (theme != null) {
          logger.debug {
            "Removing customized version of theme ${theme.id}"
          }
          change {
            customizedThemeRemoval(theme)
          }

          // fall back to a known good theme if the current theme is the one being deleted
          val themeState = launchScope.coroutineContext.getThemeState()
          if (themeState.theme.value.first == theme.id) {
            themeState.setTheme((theme.parentThemeId?.let { findTheme(it) } ?: DEFAULT_THEME).id)
          }
        }

        // This runs even when no theme matched, so the job for a removed path is always cancelled
        // and dropped.
        watchedFiles.remove(value.path)?.cancel()
      }
      is FsEvent.Rescan -> {
        logger.debug {
          "Themes directory ${themesPath.joinToString()} must be re-scanned"
        }
        // Only themes with a parentThemeId are removed, each in its own change block.
        allThemesIds().filter { findTheme(it)?.parentThemeId != null }.forEach { id ->
          change { removeTheme(id) }
        }
        // Jobs are cancelled before the clear, so no old watcher outlives its map entry while the
        // rescan refills the map.
        watchedFiles.values.forEach { it.cancel() }
        watchedFiles.clear()
        // re-visit all files at the theme path
        scanExistingEditableThemes(localhost, themesPath, watchedFiles, durableScope)
      }
    }
  }
}
