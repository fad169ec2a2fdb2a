// Stand-in for the host's progress indicators and scroll bars.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import noria.NoriaContext

sealed class ProgressState {
  object Indeterminate : ProgressState()
  data class Determinate(val fraction: Float) : ProgressState()
  object RUNNING : ProgressState()
  object FINISHED : ProgressState()
}

class CompoundProgressIndicator {
  var state: ProgressState = ProgressState.Indeterminate
}

fun CompoundProgressIndicator.setState(state: ProgressState) {
  this.state = state
}

fun NoriaContext.IndeterminateProgress(modifier: Modifier = Modifier) = UiText("…", modifier = modifier)
fun NoriaContext.DeterminateProgress(fraction: Float, modifier: Modifier = Modifier) = UiText("${(fraction * 100).toInt()}%", modifier = modifier)
fun NoriaContext.ProgressIndicatorBox(indicator: CompoundProgressIndicator, modifier: Modifier = Modifier, content: NoriaContext.() -> Unit = {}) = content()

fun NoriaContext.ScrollBar(modifier: Modifier = Modifier) {}
fun scrollBarOptions(): Any? = null
fun NoriaContext.LottieAnimation(resourceName: String, modifier: Modifier = Modifier) {}
fun NoriaContext.FloatingToolbar(modifier: Modifier = Modifier, content: NoriaContext.() -> Unit = {}) = content()
fun NoriaContext.ToolbarActionButton(action: Any?, modifier: Modifier = Modifier) {}
fun NoriaContext.ClickableIcon(icon: noria.model.ThemeKey<String>?, modifier: Modifier = Modifier, onClick: () -> Unit = {}) = IconButton(icon, modifier, onClick)
fun NoriaContext.cellTextWithHighlighter(text: String, matcher: fleet.compose.theme.text.TextMatching.Matcher?) = UiText(buildStringWithMatcher(text, matcher))

/** Makes an indicator for [content] and draws what content draws with it. */
@androidx.compose.runtime.Composable
fun NoriaContext.ProgressIndicatorBox(
  cancellable: Boolean,
  modifier: Modifier = Modifier,
  content: @androidx.compose.runtime.Composable NoriaContext.(CompoundProgressIndicator) -> Unit,
) {
  val indicator = androidx.compose.runtime.remember { CompoundProgressIndicator() }
  content(indicator)
}
