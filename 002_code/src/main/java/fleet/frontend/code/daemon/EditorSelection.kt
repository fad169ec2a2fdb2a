package fleet.frontend.code.daemon

import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import com.jetbrains.rhizomedb.entities
import fleet.common.document.EditorEntity
import fleet.frontend.editor.multiCaret

/** The selection of an editor's primary caret (one per editor), as the analysis of its document sees it. */
data class EditorSelectionEntity(override val eid: EID) : Entity {
  val editor: EditorEntity by EditorAttr
  var selection: TextRange by SelectionAttr

  companion object : EntityType<EditorSelectionEntity>(EditorSelectionEntity::class, ::EditorSelectionEntity) {
    val EditorAttr = requiredRef<EditorEntity>("editor", RefFlags.UNIQUE, RefFlags.CASCADE_DELETE_BY)
    val SelectionAttr = requiredTransient<TextRange>("selection")
  }
}

/** Records the selection of this editor's primary caret in its [EditorSelectionEntity]. */
context(changeScope: ChangeScope)
internal fun EditorEntity.updateSelection() {
  val selection = multiCaret.primaryCaret.selection
  val recorded = entities(EditorSelectionEntity.EditorAttr, this).firstOrNull()?.let { EditorSelectionEntity(it.eid) }
  if (recorded != null) {
    recorded.selection = selection
  }
  else {
    val editor = this
    changeScope.new(EditorSelectionEntity) {
      it[EditorSelectionEntity.EditorAttr] = editor
      it[EditorSelectionEntity.SelectionAttr] = selection
    }
  }
}
