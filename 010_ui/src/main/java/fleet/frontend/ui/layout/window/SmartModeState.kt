package fleet.frontend.ui.layout.window

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.controlCenter.ControlCenterProgress
import fleet.frontend.ui.controlCenter.controlCenterStatusProviders
import noria.NoriaContext
import noria.model.ThemeKey

/** The state of the control center's providers that its toolbar button (the smart mode widget) shows. */
internal data class SmartModeViewState(val progress: ControlCenterProgress, val hasProblems: Boolean)

/** The control center's providers taken together: in progress while one is, finished once one is; problems if one has. */
internal fun smartModeViewState(): SmartModeViewState {
  val shown = controlCenterStatusProviders().filter { it.isShown() }
  val progress = when {
    shown.any { it.progress == ControlCenterProgress.InProgress } -> ControlCenterProgress.InProgress
    shown.any { it.progress == ControlCenterProgress.Finished } -> ControlCenterProgress.Finished
    else -> ControlCenterProgress.Off
  }
  return SmartModeViewState(progress, shown.any { it.hasProblems })
}

/** What the smart mode widget draws: an icon (in [Icon.foreground]'s colour, else the icon's own), or an animation. */
internal sealed class SmartModeContentState {
  data class Icon(val key: ThemeKey<String>, val foreground: ThemeKey<Color>?) : SmartModeContentState()

  /** The animation [content] (a resource), keyed by [id]; played once when [isAnimateOnce], else over and over. */
  data class Lottie(val id: String, val content: String, val isAnimateOnce: Boolean) : SmartModeContentState()
}

/** The widget's content for [viewState]: an animation while in progress, a red warning on problems, else its icon. */
@Suppress("UnusedReceiverParameter")
internal fun NoriaContext.smartModeContentState(viewState: SmartModeViewState): SmartModeContentState = when {
  viewState.progress == ControlCenterProgress.InProgress -> SmartModeContentState.Lottie("progress", "smart-mode-progress.json", false)
  viewState.hasProblems -> SmartModeContentState.Icon(IconKeys.warning, ThemeKeys.iconBackgroundRed)
  else -> SmartModeContentState.Icon(IconKeys.smartMode, null)
}
