package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.operation.Operation
import andel.operation.Sticky
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity

/**
 * The range of an editor's text that an input method is composing; it follows the edits of the
 * document. At most one per editor.
 */
interface ComposableTextRangeEntity : EditorComponentEntity<DocumentComponent> {
  var range: TextRange

  override fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val entity = this
    return object : DocumentComponent {
      override fun edit(before: Text, after: Text, edit: Operation) {
        val r = entity.range
        val start = edit.transformOffset(r.start, Sticky.LEFT)
        entity.range = TextRange(start, edit.transformOffset(r.end, Sticky.RIGHT).coerceAtLeast(start))
      }
    }
  }
}

val EditorEntity.composableTextRangeEntity: ComposableTextRangeEntity?
  get() = lookupOne(ComposableTextRangeEntity::editor, this)
