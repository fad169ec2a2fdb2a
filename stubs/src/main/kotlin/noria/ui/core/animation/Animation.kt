// Stand-in for the host's one-shot animation: a value that goes from an initial to a target value once.
package noria.ui.core.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.State
import noria.NoriaContext
import noria.SimpleStateCell

fun <T, V : androidx.compose.animation.core.AnimationVector> NoriaContext.animateValueOnce(
  /** A change of these restarts the animation. */
  vararg keys: Any?,
  initialValue: T,
  targetValue: T,
  typeConverter: TwoWayConverter<T, V>,
  animationSpec: AnimationSpec<T>? = null,
): State<T> = SimpleStateCell(targetValue)
