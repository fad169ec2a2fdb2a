// Stand-in for the host UI framework's size animation called on a rendering context (`context.animateDpAsState(...)`):
// Compose's own animation of a size, run where the context renders.
package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import noria.NoriaContext

/** Animates towards [targetValue] with [animationSpec]. */
@Suppress("UnusedReceiverParameter")
@Composable
fun NoriaContext.animateDpAsState(targetValue: Dp, animationSpec: AnimationSpec<Dp>): State<Dp> =
  animateDpAsState(targetValue, animationSpec, label = "DpAnimation")
