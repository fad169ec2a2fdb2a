/*
 * A change block that creates the editor's local entities by calling initEditorLocalEntities with
 * null as its second argument.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity

@JvmInline
internal value class InitEditorLocalsBlock(private val editor: EditorEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.initEditorLocalEntities(editor, null)
  }
}
