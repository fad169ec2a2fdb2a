package fleet.frontend.theme

import fleet.api.ProtocolPath
import fleet.api.watch
import fleet.common.topology.Host
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Watch a flow of filesystem changes at [themesPath] to load changed themes.
 */
internal suspend fun CoroutineScope.watchEditableThemesFlow(
  localhost: Host,
  themesPath: ProtocolPath,
  watchedFiles: ConcurrentHashMap<ProtocolPath, Job>,
  durableScope: CoroutineScope,
) {
  localhost.fs.watch.watch(themesPath).collect(EditableThemeEventCollector(this, watchedFiles, themesPath, localhost, durableScope))
}
