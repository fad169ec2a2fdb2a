/*
 * Wraps a perform scope so that editor changes go through the editor model with fixed scroll
 * behaviour. Each mutate call launches a coroutine that can first schedule a rename and then
 * applies the change through a scroll-command callback.
 */
package fleet.frontend.actions

import andel.editor.Editor
import andel.editor.EditorScrollKind
import andel.editor.MutableEditor

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.document.EditorEntity
import fleet.kernel.withEntities

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import noria.model.PerformScope
import noria.model.Requirement
import noria.ui.components.editor.EditorModel

public class EditorCallbackScope(
  private val scope: PerformScope,
  private val editorModel: EditorModel,
  private val triggerRename: Boolean,
  private val editorEntity: EditorEntity?,
  private val typedTextKey: Requirement<String>,
  private val scrollXKind: EditorScrollKind,
  private val scrollYKind: EditorScrollKind
) : PerformScope by scope, EditorPerformScope {
  override val editor: Editor get() = editorModel.editor

  override fun mutate(f: (MutableEditor) -> Unit) {
    // UNDISPATCHED runs the body at once on the caller's thread until its first suspension, so the
    // rename is scheduled before mutate returns.
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      if (triggerRename && editorEntity != null) {

        // When no renamer singleton exists, the rename step is skipped.
        singletonOrNull<HackyRenamerEntity>()?.let { hackyRenamer ->
          withEntities(editorEntity) {
            scheduleEditorRename(hackyRenamer, editorEntity, this@EditorCallbackScope, typedTextKey)
          }
        }

      }

      // join suspends only the launched coroutine until the mutation finishes; mutate itself
      // returns without waiting.
      editorModel.mutate(
        ScrollCommandEditorCallback(
          scrollXKind,
          scrollYKind,
          f = f
        )
      ).join()
    }
  }
}
