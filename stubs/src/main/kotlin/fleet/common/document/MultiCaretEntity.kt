// Stand-in for the host's caret entity (fleet.common.document.MultiCaretEntity): the carets of one editor.
package fleet.common.document

import andel.editor.CaretId
import andel.editor.MultiCaretData
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType

interface MultiCaretEntity : LegacyEntity {
  var editor: EditorEntity
  var multiCaretData: MultiCaretData
  var primaryCaretId: CaretId

  companion object : HostEntityType<MultiCaretEntity>(MultiCaretEntity::class)
}
