package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

// creates the editor's local entities once, when it has no layout yet
internal class EditorLayoutInitializer : suspend (CoroutineScope, EditorEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, editor: EditorEntity) {
    // Runs no change when a layout already exists, so calls can repeat.
    if (editor.layout == null) {
      change(InitEditorLocalsBlock(editor))
    }
  }
}
