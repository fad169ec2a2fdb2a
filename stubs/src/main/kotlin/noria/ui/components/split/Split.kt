// Stand-in for the host's split view: two parts side by side (or stacked) with a stretch policy.
package noria.ui.components.split

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.ui.composeContent
import noria.StateCell
import noria.ui.compose

enum class SplitDirection { HORIZONTAL, VERTICAL }

enum class SplitPart { FIRST, SECOND }

class SplitAnimation(val durationMillis: Int = 150)

/** How the parts share space when the split is resized. */
sealed class StretchPolicy {
  sealed class Snap {
    object Disabled : Snap()
    class Active(val ratio: Float, val parts: Set<SplitPart> = emptySet()) : Snap()
  }

  class Ratio(
    val default: Float = 0.5f,
    val minimum: Float = 0f,
    val snap: Snap = Snap.Disabled,
    val animation: SplitAnimation? = null,
    val minLength: Float = 0f,
  ) : StretchPolicy()

  class PartPreserve(val part: SplitPart, val size: Dp, val minSize: Dp = 0.dp, val snap: Snap = Snap.Disabled, val animation: SplitAnimation? = null) : StretchPolicy()
}

sealed class SplitState {
  data class Ratio(val ratio: Float = 0.5f) : SplitState()
  data class Fixed(val size: Dp) : SplitState()

  companion object {
    fun fromPolicy(policy: StretchPolicy): SplitState = when (policy) {
      is StretchPolicy.Ratio -> Ratio(policy.default)
      is StretchPolicy.PartPreserve -> Fixed(policy.size)
    }
  }
}

/** The state a split with [policy] starts in. */
fun SplitState(policy: StretchPolicy): SplitState = SplitState.fromPolicy(policy)

typealias SplitModel = StateCell<SplitState>

data class SplitViewOptions(
  val minLength: Dp = 0.dp,
  val animated: Boolean = false,
  val splitterWidth: Dp = 1.dp,
  val splitterHitBoxTolerance: Dp = 2.dp,
  /** The parts whose size is kept when the window is resized. */
  val preserveParts: Set<SplitPart> = emptySet(),
  val keepSizes: Set<SplitPart> = emptySet(),
)

fun animatedSplitViewOptions(): SplitViewOptions = SplitViewOptions(animated = true)

/** Collects the two parts of a split; it renders as the context the split is drawn in. */
class SplitContext(val context: NoriaContext) : NoriaContext by context {
  var firstPart: (NoriaContext.() -> Unit)? = null
  var secondPart: (NoriaContext.() -> Unit)? = null

  fun first(key: Any? = null, options: Any? = null, body: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) {
    firstPart = { composeContent(body = body) }
  }

  fun second(key: Any? = null, options: Any? = null, body: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) {
    secondPart = { composeContent(body = body) }
  }

  /** The first part drawn by [content] in [shape]; hidden while [shown] (a Boolean or a StateCell<Boolean>) is false. */
  fun first(shown: Any? = null, shape: androidx.compose.ui.graphics.Shape, content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) {
    firstPart = if (isShown(shown)) { { composeContent(body = content) } } else null
  }

  /** The second part drawn by [content] in [shape]; hidden while [shown] (a Boolean or a StateCell<Boolean>) is false. */
  fun second(shown: Any? = null, shape: androidx.compose.ui.graphics.Shape, content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) {
    secondPart = if (isShown(shown)) { { composeContent(body = content) } } else null
  }

  @Suppress("UNCHECKED_CAST")
  private fun isShown(shown: Any?): Boolean = (shown as? Boolean) ?: (shown as? StateCell<Boolean>)?.value ?: true
}

fun NoriaContext.splitView(
  direction: SplitDirection = SplitDirection.HORIZONTAL,
  policy: StretchPolicy? = null,
  splitState: StateCell<SplitState>? = null,
  state: StateCell<SplitState>? = null,
  options: SplitViewOptions? = null,
  modifier: Modifier = Modifier,
  minLength: Dp? = null,
  body: SplitContext.() -> Unit,
) {
  renderSplit(direction, policy, splitState ?: state, modifier, SplitContext(this).apply(body))
}

/** Draws the [parts] side by side (or stacked), sized by [state] (as [policy] says while it has none), with a splitter. */
private fun NoriaContext.renderSplit(direction: SplitDirection, policy: StretchPolicy?, state: StateCell<SplitState>?, modifier: Modifier, parts: SplitContext) =
  compose {
    val model = state ?: androidx.compose.runtime.remember { noria.SimpleStateCell(SplitState.fromPolicy(policy ?: StretchPolicy.Ratio())) }
    SplitParts(direction, policy, null, model, modifier, parts.firstPart, parts.secondPart)
  }

/**
 * The form whose [body] gets the split's state: the parts it declares are drawn in [direction], sized by [state]
 * ([minLength] is the policy bounding them).
 */
@JvmName("splitViewWithModel")
@androidx.compose.runtime.Composable
fun NoriaContext.splitView(
  direction: SplitDirection,
  minLength: StretchPolicy,
  options: SplitViewOptions? = null,
  state: StateCell<SplitState>,
  modifier: Modifier = Modifier,
  body: @androidx.compose.runtime.Composable SplitContext.(SplitModel) -> Unit,
) {
  val parts = SplitContext(this)
  parts.body(state)
  SplitParts(direction, minLength, options, state, modifier, parts.firstPart, parts.secondPart)
}

/**
 * Draws [first] and [second] in [direction]: the first taking the ratio of [state], or the part [policy] preserves its
 * fixed length. The splitter between them moves that ratio (or length) by what the pointer moved, over the split's length
 * ([policy]'s minimum a part keeps).
 */
@androidx.compose.runtime.Composable
private fun SplitParts(
  direction: SplitDirection,
  policy: StretchPolicy?,
  options: SplitViewOptions?,
  state: StateCell<SplitState>,
  modifier: Modifier,
  first: (NoriaContext.() -> Unit)?,
  second: (NoriaContext.() -> Unit)?,
) {
  val horizontal = direction == SplitDirection.HORIZONTAL
  val split = state.value
  val preserved = (policy as? StretchPolicy.PartPreserve)?.part ?: SplitPart.FIRST
  val total = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(1) }
  val least = (policy as? StretchPolicy.Ratio)?.let { maxOf(it.minimum, it.minLength) } ?: 0f
  val density = androidx.compose.ui.platform.LocalDensity.current
  val drag = rememberDraggableState { delta ->
    state.update {
      when (it) {
        is SplitState.Ratio -> it.copy(ratio = (it.ratio + delta / total.value).coerceIn(least, 1f - least))
        is SplitState.Fixed -> it.copy(size = (it.size + with(density) { (if (preserved == SplitPart.FIRST) delta else -delta).toDp() })
          .coerceIn((policy as? StretchPolicy.PartPreserve)?.minSize ?: 0.dp, with(density) { total.value.toDp() }))
      }
    }
  }
  fun length(size: Dp) = if (horizontal) Modifier.width(size) else Modifier.height(size)
  val content: @androidx.compose.runtime.Composable (rest: Modifier) -> Unit = { rest ->
    val both = first != null && second != null
    val m1 = when {
      !both -> Modifier
      split is SplitState.Fixed -> if (preserved == SplitPart.FIRST) length(split.size) else rest
      horizontal -> Modifier.fillMaxWidth((split as SplitState.Ratio).ratio)
      else -> Modifier.fillMaxHeight((split as SplitState.Ratio).ratio)
    }
    if (first != null) androidx.compose.foundation.layout.Box(m1) { noria.ui.WithNoriaContext { first() } }
    if (both) {
      val splitter = (options?.splitterWidth ?: 1.dp) + (options?.splitterHitBoxTolerance ?: 2.dp) * 2
      androidx.compose.foundation.layout.Box(
        (if (horizontal) Modifier.width(splitter).fillMaxHeight() else Modifier.height(splitter).fillMaxWidth())
          .draggable(drag, if (horizontal) Orientation.Horizontal else Orientation.Vertical)
      )
    }
    val m2 = if (both && split is SplitState.Fixed && preserved == SplitPart.SECOND) length(split.size) else Modifier
    if (second != null) androidx.compose.foundation.layout.Box(m2) { noria.ui.WithNoriaContext { second() } }
  }
  val measured = modifier.onSizeChanged { total.value = maxOf(1, if (horizontal) it.width else it.height) }
  if (horizontal) androidx.compose.foundation.layout.Row(measured) { content(Modifier.weight(1f)) }
  else androidx.compose.foundation.layout.Column(measured) { content(Modifier.weight(1f)) }
}

fun NoriaContext.partPreserveSplitView(
  direction: SplitDirection = SplitDirection.HORIZONTAL,
  part: SplitPart = SplitPart.FIRST,
  size: Dp = 240.dp,
  modifier: Modifier = Modifier,
  body: SplitContext.() -> Unit,
) = splitView(direction, StretchPolicy.PartPreserve(part, size), modifier = modifier, body = body)

/**
 * The form whose [content] gets the split's model: the parts it declares are drawn in [direction]; [length] holds the
 * length of the part that [policy] preserves, which the split starts with.
 */
@JvmName("partPreserveSplitViewWithLength")
@androidx.compose.runtime.Composable
fun NoriaContext.partPreserveSplitView(
  direction: SplitDirection,
  policy: StretchPolicy,
  options: SplitViewOptions,
  length: StateCell<Dp>,
  modifier: Modifier = Modifier,
  content: @androidx.compose.runtime.Composable SplitContext.(SplitModel) -> Unit,
) {
  val model = noria.state { SplitState.Fixed(length.value) as SplitState }
  splitView(direction, policy, options, model, modifier, content)
}
