/*
 * Draws a fold gutter for the terminal editor, but only while the editor data in editorDataCell
 * has at least one foldable region. The data is wrapped with rememberUpdatedState and passed to
 * gutter on the left side, together with the current focus state. The measured width is written
 * back into gutterWidth for layout elsewhere.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import andel.intervals.IntervalsQuery
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.layout.outset
import fleet.frontend.ui.editor.GutterSide
import fleet.frontend.ui.editor.gutter
import fleet.frontend.ui.editor.gutterPadding
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.set
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.InterlineHostKey
import noria.ui.core.boundary

private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_p0 = 309

private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_invoke_Box_lambda = 308

private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_invoke_Box_lambda_Variable = 307

/**
 * focusState is read through .value on each render, so focus changes reach the gutter.
 */
internal class TerminalViewGutterBlock(val editorDataCell: StateCell<EditorData?>, val interlineHostKey: InterlineHostKey, val gutterWidth: StateCell<Dp>, val focusState: MutableState<FocusState>) : @Composable (BoxScope) -> Unit {
  @Composable override operator fun invoke(`$context`: BoxScope) {
    Runtime.enterScope(`$context` as NoriaContext, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_p0)
    // Reading editorDataCell here reruns the body when the editor data changes; null data or no
    // foldable regions render nothing.
    val boundaryBody: @Composable NoriaContext.() -> Unit = {
      val it = read(editorDataCell)
      // The gutter is only shown when there is something to fold
      if ((it != null) && (it.foldableRegions as IntervalsQuery<*, *>?)?.asIterable()?.any() == true) {
        // rememberUpdatedState gives gutter a State that tracks the latest editor data without
        // rebuilding it.
        val boxBody: @Composable BoxScope.() -> Unit = {
          val boxContext = this as NoriaContext
          Runtime.enterScope(boxContext, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_invoke_Box_lambda)
          Runtime.enterScope(boxContext, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewGutterBlock_invoke_Box_lambda_Variable)
          val editorData = boxContext.rememberUpdatedState(it)
          Runtime.exitScope(boxContext)
          val gutter = boxContext.gutter(editorData, interlineHostKey, GutterSide.Left, focusState.value, null)
          Runtime.exitScope(boxContext)
          set(gutterWidth, gutter.width - gutterPadding * 2 + 4.dp)
        }
        // Because the Box is outset by gutterPadding, the stored width removes twice that padding
        // and adds 4dp. For example, with a 40dp gutter and 8dp padding, 40 - 16 + 4 = 28dp.
        Box(Modifier.outset(gutterPadding), content = Runtime.closure(arrayOf<Any?>(it, interlineHostKey, gutterWidth), boxBody))
      }
    }
    (`$context` as NoriaContext).boundary(Runtime.closure(arrayOf<Any?>(editorDataCell, interlineHostKey, gutterWidth), boundaryBody))
    // Closes the scope opened before the boundary.
    Runtime.exitScope(`$context` as NoriaContext)
  }
}
