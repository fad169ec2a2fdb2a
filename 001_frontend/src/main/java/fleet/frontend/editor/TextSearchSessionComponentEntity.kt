package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.document.EditorEntity
import fleet.frontend.document.DocumentMarkupEntity

/**
 * The text search of one editor: a search session whose occurrences are markup of the editor's
 * document, so they follow its edits; it goes with the editor.
 */
interface TextSearchSessionComponentEntity : TextSearchSessionEntity, DocumentMarkupEntity {
  @CascadeDeleteBy
  var editor: EditorEntity

  /** An edit of the document moves the occurrences and counts them anew, the edited text searched again. */
  override fun asComponent(changeScope: ChangeScope): DocumentComponent = object : DocumentComponent {
    override fun edit(before: Text, after: Text, edit: Operation) {
      val session = this@TextSearchSessionComponentEntity
      changeScope.doSearch(session, TextSearchEditor(editor, true), query, edit, moveCaret = false)
    }
  }
}
