// Stand-in for the host's split view: two parts side by side (or stacked) with a stretch policy.
package noria.ui.components.split

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.StateCell
import noria.ui.UiLayout

enum class SplitDirection { HORIZONTAL, VERTICAL }

sealed class SplitPart {
  object FIRST : SplitPart()
  object SECOND : SplitPart()
  object Separator : SplitPart()
  class Token(val text: String) : SplitPart()
}

class SplitAnimation(val durationMillis: Int = 150)

/** How the parts share space when the split is resized. */
sealed class StretchPolicy {
  sealed class Snap {
    object Disabled : Snap()
    class Active(val ratio: Float, val parts: Set<SplitPart> = emptySet()) : Snap()
  }

  class Ratio(val default: Float = 0.5f, val minimum: Float = 0f, val snap: Snap = Snap.Disabled, val minLength: Float = 0f) : StretchPolicy()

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

typealias SplitModel = StateCell<SplitState>

data class SplitViewOptions(val minLength: Dp = 0.dp, val animated: Boolean = false)

fun animatedSplitViewOptions(): SplitViewOptions = SplitViewOptions(animated = true)

/** Collects the two parts of a split. */
class SplitContext(val context: NoriaContext) {
  var firstPart: (NoriaContext.() -> Unit)? = null
  var secondPart: (NoriaContext.() -> Unit)? = null

  fun first(key: Any? = null, options: Any? = null, body: NoriaContext.() -> Unit) {
    firstPart = body
  }

  fun second(key: Any? = null, options: Any? = null, body: NoriaContext.() -> Unit) {
    secondPart = body
  }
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
  val parts = SplitContext(this).apply(body)
  val ratio = ((splitState ?: state)?.value as? SplitState.Ratio)?.ratio ?: 0.5f
  val layout = if (direction == SplitDirection.HORIZONTAL) UiLayout.Row else UiLayout.Column
  group(modifier, layout) {
    val m1 = if (direction == SplitDirection.HORIZONTAL) Modifier.fillMaxWidth(ratio) else Modifier.fillMaxHeight(ratio)
    parts.firstPart?.let { group(m1, UiLayout.Box, it) }
    parts.secondPart?.let { group(Modifier, UiLayout.Box, it) }
  }
}

fun NoriaContext.partPreserveSplitView(
  direction: SplitDirection = SplitDirection.HORIZONTAL,
  part: SplitPart = SplitPart.FIRST,
  size: Dp = 240.dp,
  modifier: Modifier = Modifier,
  body: SplitContext.() -> Unit,
) = splitView(direction, StretchPolicy.PartPreserve(part, size), modifier = modifier, body = body)
