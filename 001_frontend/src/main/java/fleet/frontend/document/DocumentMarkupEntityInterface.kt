package fleet.frontend.document

import andel.editor.DocumentComponent
import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.common.document.DocumentComponentEntity
import fleet.util.logging.KLoggers
import noria.model.components.editor.MarkupData

/**
 * Markup that one source (search, daemon, rename, ...) lays over a document: highlighted intervals,
 * inlays, interlines, postlines and gutter widgets, drawn in the order of [layer]. As a component of
 * the document, all of them follow its edits.
 */
interface DocumentMarkupEntity : DocumentComponentEntity<DocumentComponent>, RetractableEntity {
  var debugName: String
  var layer: Int
  var intervals: Intervals<Long, MarkupData>?
  var inlays: Intervals<Long, Inlay>?
  var interlines: Intervals<Long, Interline>?
  var postlines: Intervals<Long, Postline>?
  var gutterWidgets: Intervals<Long, GutterWidget>?

  override fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val entity = this
    return object : DocumentComponent {
      override fun edit(before: Text, after: Text, edit: Operation) {
        entity.intervals?.let { entity.intervals = it.edit(edit) }
        entity.inlays?.let { entity.inlays = it.edit(edit) }
        entity.interlines?.let { entity.interlines = it.edit(edit) }
        entity.postlines?.let { entity.postlines = it.edit(edit) }
        entity.gutterWidgets?.let { entity.gutterWidgets = it.edit(edit) }
      }
    }
  }

  companion object {
    val logger = KLoggers.logger(DocumentMarkupEntity::class)
  }
}
