/*
 * Contract for a control center entry: its visibility, problem flag, progress and rendered
 * content.
 */
package fleet.frontend.ui.controlCenter

import androidx.compose.runtime.Composable

import noria.NoriaContext

interface ControlCenterStatusProvider {
  fun isShown(): Boolean

  val hasProblems: Boolean

  val progress: ControlCenterProgress

  @Composable
  fun NoriaContext.render()
}
