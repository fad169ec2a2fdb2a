/*
 * Presenter scope for editor actions, where editorCallback registers a callback instead of running
 * the block directly. When the callback runs, it resolves the editor model and entity, chooses
 * scroll kinds, and runs the block in an EditorCallbackScope. Scroll kinds set explicitly in the
 * action context take precedence.
 */
package fleet.frontend.actions

import andel.editor.Editor
import andel.editor.EditorScrollKind

import fleet.common.document.EditorEntity

import noria.model.CommonDataKeys
import noria.model.PresenterScope
import noria.model.Requirement
import noria.ui.components.editor.EditorModel
import noria.ui.core.Initiator

public class EditorPresenterScopeImpl(
  presenterScope: PresenterScope,
  private val editorModelKey: Requirement<EditorModel>,
  private val editorEntityKey: Requirement<EditorEntity>,
  private val typedTextKey: Requirement<String>
) : PresenterScope by presenterScope, EditorPresenterScope {

  override val editor: Editor get() = getValue(editorModelKey).editor

  override fun editorCallback(
    triggerRename: Boolean,
    block: EditorPerformScope.() -> Unit
  ) {
    callback {
      // Fallback: a mouse-initiated action does not scroll horizontally, and any other initiator,
      // including none, uses Smallest.
      val scrollXKind = _internalActionContext.get(CommonDataKeys.scrollCommandKindX) ?: when (_internalActionContext.get(CommonDataKeys.initiator)) {
        Initiator.MouseEvent -> EditorScrollKind.None
        else -> EditorScrollKind.Smallest
      }
      // The vertical fallback works the same way, except that non-mouse actions use Padded(1, 2).
      val scrollYKind = _internalActionContext.get(CommonDataKeys.scrollCommandKindY) ?: when (_internalActionContext.get(CommonDataKeys.initiator)) {
        Initiator.MouseEvent -> EditorScrollKind.None
        else -> EditorScrollKind.Padded(1, 2)
      }
      // These requirements are read when the callback runs, not when editorCallback is called.
      val editorEntity = getValue(editorEntityKey)
      val editorModel = getValue(editorModelKey)
      EditorCallbackScope(
        this,
        editorModel,
        triggerRename,
        editorEntity,
        typedTextKey,
        scrollXKind,
        scrollYKind
      ).block()
    }
  }
}
