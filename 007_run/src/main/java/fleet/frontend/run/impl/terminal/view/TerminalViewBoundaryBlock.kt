/*
 * Renders the terminal viewport inside a boundary and publishes the editor data it returns into
 * editorDataCell. The body first works out whether the output holder's terminal context is
 * immutable. That flag is memoized on outputHolder and passed with all constructor values to
 * terminalViewport. Each Runtime.enterScope is paired with an exitScope on the same context, and
 * they nest in order: outer scope, then the immutability scope, then the viewport scope.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.text.TextSpec
import fleet.frontend.run.impl.terminal.TerminalContextEntity
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.kernel.plugins.PluginScope
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.memo
import noria.set
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InterlineHostKey
import noria.ui.core.boundary

/**
 * Scope key for the outer invoke scope, opened and closed around the boundary call.
 */
private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_p0 = 305

/**
 * Scope key for the memoized immutability computation inside the boundary body.
 */
private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_invoke_Boundary_lambda = 303

/**
 * Scope key wrapped around the terminalViewport call whose result is stored in editorDataCell.
 */
private const val Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_invoke_Variable = 304

/**
 * Each render writes the viewport's editor data into editorDataCell, so anything reading that same
 * cell, such as a gutter, sees the current data.
 */
internal class TerminalViewBoundaryBlock(val outputHolder: EntityWithOutput, val viewId: String, val terminalStateCell: Cell<TerminalState>, val composableTextCell: StateCell<String>, val editorModel: EditorModel, val visibleOffsets: StateCell<VisibleOffsets>, val searchSessionEntity: TerminalTextSearchSessionEntity?, val textSpec: TextSpec, val input: Channel<Blob>, val selectorState: StateCell<Any?>, val interlineHostKey: InterlineHostKey, val isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean, val onClearTerminal: (PluginScope, EntityWithOutput, TerminalState) -> Unit, val enableInputHandler: Boolean, val editorDataCell: StateCell<EditorData?>) : (NoriaContext) -> Unit {
  override operator fun invoke(`$context`: NoriaContext) {
    Runtime.enterScope(`$context`, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_p0)
    // Runs inside the boundary, so reads made here rerun only this body.
    val boundaryBody: NoriaContext.() -> Unit = {
      Runtime.enterScope(this, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_invoke_Boundary_lambda)
      val isImmutableBody: NoriaContext.() -> Boolean = {
        if (outputHolder is RunNodeEntity) {
          // Terminal context bound to this output holder; more than one match is an error
          val prop = TerminalContextEntity::runNodeEntity
          // Holds the one match, or null when no TerminalContextEntity points at this node.
          var single: Any? = null
          // Separate flag so a second match is caught even if the first element compared as null.
          var found = false
          for (element in lookupImpl(DbContext.threadBound.impl, prop, outputHolder, TerminalContextEntity::class)) {
            // On a second match, require throws IllegalArgumentException naming both elements.
            require(!found) { "Collection contains more than one matching element: $single, $element  searched prop $prop and value $outputHolder" }
            single = element
            found = true
          }
          (single as TerminalContextEntity?)?.isImmutable ?: false
        } else {
          // Output holders that are not run nodes are never treated as immutable.
          false
        }
      }
      val isImmutable = memo(Runtime.closure(arrayOf<Any?>(outputHolder), isImmutableBody) as NoriaContext.() -> Boolean)
      Runtime.exitScope(this)
      Runtime.enterScope(this, Context_Fleet_frontend_run_impl_terminal_view_TerminalViewBoundaryBlock_invoke_Variable)
      val variable = terminalViewport(viewId, terminalStateCell, composableTextCell, editorModel, visibleOffsets, outputHolder, searchSessionEntity, textSpec, input, selectorState, isImmutable, interlineHostKey, isClearTerminalEnabled, onClearTerminal, enableInputHandler)
      Runtime.exitScope(this)
      set(editorDataCell, read(variable))
    }
    // The array lists every value the boundary body captures.
    `$context`.boundary(Runtime.closure(arrayOf<Any?>(outputHolder, viewId, terminalStateCell, composableTextCell, editorModel, visibleOffsets, searchSessionEntity, textSpec, input, selectorState, interlineHostKey, isClearTerminalEnabled, onClearTerminal, enableInputHandler, editorDataCell), boundaryBody) as NoriaContext.() -> Unit)
    // Closes the outer scope only after the boundary has been set up.
    Runtime.exitScope(`$context`)
  }
}
