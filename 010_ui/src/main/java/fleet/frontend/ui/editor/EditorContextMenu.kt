package fleet.frontend.ui.editor

import fleet.frontend.editor.components.EditorPopupEntity
import noria.model.ActionContext

/**
 * The editor's context menu, shown as a popup at the primary caret (or at [point]). It keeps the action context
 * of the click, so the menu's items act on that editor.
 */
interface EditorContextMenu : EditorPopupEntity {
  var editorActionContext: ActionContext
}
