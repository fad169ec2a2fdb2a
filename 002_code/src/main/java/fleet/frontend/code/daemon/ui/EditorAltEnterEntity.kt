package fleet.frontend.code.daemon.ui

import andel.editor.DocumentComponent
import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.editor.components.EditorPopupEntity

/**
 * The quick-fix popup of an editor at its caret: the Quick Fixes action opens it with the fixes the document's
 * daemons offer there. It closes as the problems view's does; as a component of the document it does what the
 * editor's other popups do (their anchor follows the text).
 */
sealed interface EditorAltEnterEntity : ProblemsAltEnterEntity, EditorPopupEntity {
  override fun close(changeScope: ChangeScope) = super<ProblemsAltEnterEntity>.close(changeScope)

  override fun asComponent(changeScope: ChangeScope): DocumentComponent = super<EditorPopupEntity>.asComponent(changeScope)
}
