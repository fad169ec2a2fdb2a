// Stand-in for the host's progress indicators and scroll bars.
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.modifiers.tooltip
import noria.NoriaContext
import noria.ui.compose
import noria.ui.composeContent

sealed class ProgressState {
  object Indeterminate : ProgressState()
  data class Determinate(val fraction: Float) : ProgressState()
  object NOT_STARTED : ProgressState()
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

/** The form that sets the thickness of the spinner's line. */
fun NoriaContext.IndeterminateProgress(strokeWidth: androidx.compose.ui.unit.Dp, modifier: Modifier = Modifier) = UiText("…", modifier = modifier)
fun NoriaContext.DeterminateProgress(fraction: Float, modifier: Modifier = Modifier) = UiText("${(fraction * 100).toInt()}%", modifier = modifier)
fun NoriaContext.ProgressIndicatorBox(indicator: CompoundProgressIndicator, modifier: Modifier = Modifier, content: NoriaContext.() -> Unit = {}) = content()

fun NoriaContext.ScrollBar(modifier: Modifier = Modifier) {}
fun scrollBarOptions(): Any? = null

/** How a scroll bar is drawn: along [direction], shown as [visibility] says. */
data class ScrollBarOptions(val direction: noria.ui.components.DragDirection, val visibility: noria.ui.components.ScrollBarVisibility)

fun scrollBarOptions(direction: noria.ui.components.DragDirection, visibility: noria.ui.components.ScrollBarVisibility): ScrollBarOptions =
  ScrollBarOptions(direction, visibility)

/** A scroll bar of [state]: a thumb as long as the visible part of the content, where the scroll position puts it. */
@androidx.compose.runtime.Composable
fun NoriaContext.ScrollBar(state: noria.StateCell<noria.ui.core.ScrollState>, options: ScrollBarOptions, modifier: Modifier = Modifier) {
  val s = state.value
  val vertical = options.direction == noria.ui.components.DragDirection.VERTICAL
  val scrollSize = (if (vertical) s.scrollSize?.height else s.scrollSize?.width)?.value ?: 0f
  val viewportSize = (if (vertical) s.viewportSize?.height else s.viewportSize?.width)?.value ?: 0f
  if (scrollSize <= viewportSize || scrollSize <= 0f) return
  val start = ((if (vertical) s.position.y else s.position.x).value / scrollSize).coerceIn(0f, 1f)
  val length = (viewportSize / scrollSize).coerceIn(0.05f, 1f)
  // A vertical bar lies over the right edge of what it scrolls: it takes no room of its own among its neighbours (none
  // beyond what they make it take: a size smaller than that would be centred in it, the bar too), and over their pointer
  // input too (drawn in the first commit's order, the editor's text came over it and took the drag).
  val over = if (!vertical) Modifier else Modifier.zIndex(1f).layout { measurable, constraints ->
    val bar = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
    layout(constraints.minWidth, constraints.minHeight) { bar.place(if (constraints.hasBoundedWidth) constraints.maxWidth - bar.width else 0, 0) }
  }
  var barLength by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(androidx.compose.ui.unit.IntSize.Zero) }
  // As the host's bar, a drag along it moves the view by as much of the content as the thumb moves of the bar.
  val drag = androidx.compose.foundation.gestures.rememberDraggableState { px ->
    val bar = state.value
    val all = (if (vertical) bar.scrollSize?.height else bar.scrollSize?.width) ?: 0.dp
    val room = (all - ((if (vertical) bar.viewportSize?.height else bar.viewportSize?.width) ?: all)).coerceAtLeast(0.dp)
    val by = all * px / (if (vertical) barLength.height else barLength.width).coerceAtLeast(1).toFloat()
    state.update { it.copy(position = if (vertical) it.position.copy(y = (it.position.y + by).coerceIn(0.dp, room))
                                     else it.position.copy(x = (it.position.x + by).coerceIn(0.dp, room))) }
  }
  val dragged = Modifier.onSizeChanged { barLength = it }
    .draggable(drag, if (vertical) androidx.compose.foundation.gestures.Orientation.Vertical else androidx.compose.foundation.gestures.Orientation.Horizontal)
  androidx.compose.foundation.layout.BoxWithConstraints(modifier.then(over).then(dragged)) {
    val total = if (vertical) maxHeight else maxWidth
    val thumb = androidx.compose.ui.Modifier
      .then(if (vertical) Modifier.padding(top = total * start) else Modifier.padding(start = total * start))
    androidx.compose.foundation.layout.Box(
      thumb
        .then(if (vertical) Modifier.size(6.dp, total * length) else Modifier.size(total * length, 6.dp))
        .background(androidx.compose.ui.graphics.Color(0x80808080))
    )
  }
}
fun NoriaContext.LottieAnimation(resourceName: String, modifier: Modifier = Modifier) {}

/** The animation [resourceName], played once when [isAnimateOnce]: drawn as a plain placeholder, a grey dot. */
@Suppress("UNUSED_PARAMETER")
fun NoriaContext.LottieAnimation(resourceName: String, modifier: Modifier = Modifier, isAnimateOnce: Boolean) = compose {
  androidx.compose.foundation.layout.Box(modifier.background(androidx.compose.ui.graphics.Color(0xff808080), androidx.compose.foundation.shape.CircleShape))
}
/** A toolbar floating over content: [content] (its buttons) drawn in a row with [modifier]. */
fun NoriaContext.FloatingToolbar(modifier: Modifier = Modifier, content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit = {}) =
  composeContent(modifier, noria.ui.UiLayout.Row, content)
fun NoriaContext.ToolbarActionButton(action: Any?, modifier: Modifier = Modifier) {}

/**
 * A toolbar button of an action: its icon, its [text] shown on hover (drawn itself where it has no icon), as the other
 * toolbars draw theirs; performing [action] when clicked while [enabled], in the context of its focus data.
 */
@androidx.compose.runtime.Composable
fun ToolbarActionButton(text: String, action: noria.model.Trigger, icon: noria.model.ThemeKey<String>?, enabled: Boolean, modifier: Modifier = Modifier) {
  val context = androidx.compose.runtime.remember { fleet.compose.theme.ActionContextCollector() }
  noria.ui.NoriaContent {
    GhostButton(icon = icon, text = text.takeIf { icon == null }, enabled = enabled,
                modifier = modifier.actionContextCollector(context).tooltip(text)) { noria.model.performAction(context.collectActionContext(), action) }
  }
}
fun NoriaContext.ClickableIcon(icon: noria.model.ThemeKey<String>?, modifier: Modifier = Modifier, onClick: () -> Unit = {}) = IconButton(icon, modifier, onClick)

/** The form drawn directly by the enclosing composable: the icon's art (in [color] when given), clickable. */
@androidx.compose.runtime.Composable
fun ClickableIcon(icon: noria.model.ThemeKey<String>?, modifier: Modifier = Modifier, color: androidx.compose.ui.graphics.Color? = null, onClick: () -> Unit) =
  IconArt(icon, defaultIconSize, modifier.then(Modifier.clickable { onClick() }), color)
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

/** [itemText] in the cell's text colour with the range [highlightStart, highlightEnd) highlighted. */
@androidx.compose.runtime.Composable
fun NoriaContext.cellTextWithHighlighter(itemText: String, highlightStart: Int, highlightEnd: Int, textColors: ItemCellColors) =
  UiText(buildStringWithMatchingFragments(itemText, listOf(fleet.compose.theme.text.TextMatching.Range(highlightStart, highlightEnd)), textColors.text))
