/*
 * Lays out a notification body from a long and a short description and reports whether expanding
 * it would reveal more text. The layout height is animated between the two texts' heights. The
 * animatable is created on the first measure and reused after that. Later passes launch an
 * animation in the given scope only when the target height changes, and each pass lays out at the
 * current animated height.
 */
package fleet.frontend.ui.notifications

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NotificationMeasurePolicy(
  private val scope: CoroutineScope,
  private val isExpanded: State<Boolean>,
  private val canBeExpanded: (Boolean) -> Unit,
) : MeasurePolicy {

  /**
   * Stays null until the first measure, which seeds it at the target height so nothing animates at
   * first.
   */
  var animatable: Animatable<Int, AnimationVector1D>? = null

  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    val placeables = measurables.map {
      it.measure(constraints)
    }
    // The long description is expected first, the short one second.
    val longDescriptionPlaceable = placeables[0]
    val shortDescriptionPlaceable = placeables[1]

    // Expansion is offered only when the long text is taller, for example 60 px against 20 px.
    canBeExpanded(longDescriptionPlaceable.height > shortDescriptionPlaceable.height)
    val targetHeight = constraints.constrainHeight(
      if (isExpanded.value) {
        longDescriptionPlaceable.height
      } else {
        shortDescriptionPlaceable.height
      }
    )
    val heightAnimatable = animatable ?: Animatable(targetHeight, Int.VectorConverter).also {
      animatable = it
    }

    // Comparing targets keeps each pass from relaunching the same animation, since reading the
    // animated value makes measure run again while it moves.
    if (heightAnimatable.targetValue != targetHeight) {
      scope.launch {
        heightAnimatable.animateTo(
          targetValue = targetHeight,
          animationSpec = notificationAnimationSpec(),
        )
      }
    }

    return layout(
      width = longDescriptionPlaceable.width,
      height = constraints.constrainHeight(heightAnimatable.value),
    ) {
      if (!isExpanded.value) {
        shortDescriptionPlaceable.place(0, 0)
      }
      else {
        longDescriptionPlaceable.place(0, 0)
      }
    }
  }
}
