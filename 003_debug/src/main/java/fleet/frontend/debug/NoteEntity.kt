package fleet.frontend.debug

import andel.text.Text
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.debug.DebugVariableEntityPointer
import fleet.common.document.DocumentEntity

/**
 * One entry of a debug console notebook: the prompt document it was evaluated from, when, its output
 * text and the variable the evaluation gave.
 */
interface NoteEntity : LegacyEntity {
  var timestamp: Long

  @CascadeDeleteBy
  var parent: NotebookEntity

  @CascadeDeleteBy
  var document: DocumentEntity?

  var isInputHidden: Boolean

  var text: Text

  var debugVariablePointer: DebugVariableEntityPointer?
}
