package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.BackendProgress
import fleet.api.BackendProgressState
import fleet.common.GlobalProgressProvider
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.MainToolbarPopup
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.components.clickable
import noria.ui.composeContent

/** The progresses that the workspace's backends run now (running or paused), each with its provider. */
internal fun backendProgresses(): List<Pair<GlobalProgressProvider, BackendProgress>> =
  byEntityType(GlobalProgressProvider::class)
    .flatMap { provider -> provider.progresses.orEmpty().map { provider to it } }
    .filter { (_, progress) -> progress.state == BackendProgressState.RUNNING || progress.state == BackendProgressState.PAUSED }

/**
 * The progress widget of the window header: the first progress that the backends run, how many more run and how far it
 * is, with its title as tooltip; a press opens the header's progresses popup, or closes it when it shows. Nothing while
 * no progress runs.
 */
internal fun NoriaContext.Progress() {
  val progresses = backendProgresses().map { it.second }
  val progress = progresses.firstOrNull() ?: return
  val click = HeaderPopupButtonClick(getCurrent(LocalPluginScope), getCurrent(LocalWindowEntity).header,
                                     HeaderPopupButtonModel.ControlCenterPopup(MainToolbarPopup.Progress))
  withTooltip(progress.title) {
    clickable(onClick = click) { ProgressRowBoundary(progresses, progress, ghostButtonStyle().colors)(this) }
  }
}

/** The header's progresses popup: a row for each progress the backends run, with a Pause button for those that can pause. */
internal fun NoriaContext.progressesPopup() {
  val pluginScope = getCurrent(LocalPluginScope)
  val running = backendProgresses()
  composeContent(Modifier.width(360.dp).padding(8.dp), UiLayout.Column) {
    if (running.isEmpty()) UiText("No background tasks", color = theme[ThemeKeys.textDimmed])
    for ((provider, progress) in running) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        ProgressRowBoundary(listOf(progress), progress, ghostButtonStyle().colors)(this)
        if (progress.pausable && progress.state == BackendProgressState.RUNNING) {
          GhostButton("Pause") { pluginScope.launch { PauseProgressWithoutCausality(provider, progress)(this) } }
        }
      }
    }
  }
}
