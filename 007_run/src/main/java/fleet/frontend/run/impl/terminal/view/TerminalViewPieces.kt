package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.impl.TerminalOwnerEntity
import fleet.compose.theme.text.TextSpec
import fleet.kernel.change
import fleet.kernel.shared
import fleet.util.openmap.Key
import noria.NoriaContext
import noria.ui.components.DnDRoot
import noria.ui.components.editor.editorTextSpec

/** The terminal's text: the editor's code font. */
internal fun NoriaContext.terminalTextSpec(): TextSpec = editorTextSpec()

/** Stores the terminal's new size on the owner entity of [runNode]'s terminal, where the process reads it. */
@Suppress("UnusedReceiverParameter")
internal fun NoriaContext.sendWindowUpdate(runNode: EntityWithOutput, columns: Int, rows: Int) {
  val owner = lookupOne(TerminalOwnerEntity::terminal, runNode) ?: return
  change { shared(SendWindowUpdateChange(owner, rows, columns)) }
}

/** The id of the terminal view a drag is over, in the drag's data. */
internal object DndTargetViewKey : Key<String, DnDRoot>

