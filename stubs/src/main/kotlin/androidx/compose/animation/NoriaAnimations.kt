// Stand-in for the host UI framework's animations called on a rendering context (`context.animateColorAsState(...)`):
// Compose's own animation of a colour, run where the context renders.
package androidx.compose.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import noria.NoriaContext

/** Animates towards [targetValue] with [animationSpec]. */
@Suppress("UnusedReceiverParameter")
@Composable
fun NoriaContext.animateColorAsState(targetValue: Color, animationSpec: AnimationSpec<Color>): State<Color> =
  animateColorAsState(targetValue, animationSpec, label = "ColorAnimation")
