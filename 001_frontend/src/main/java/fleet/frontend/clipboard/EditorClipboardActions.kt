package fleet.frontend.clipboard

import noria.model.ActionId

enum class EditorClipboardActions(id: String) {
  Cut("editor/cut"),
  Copy("editor/copy"),
  Paste("editor/paste"),
  PasteFromXClipboard("editor/paste-from-x-clipboard"),
  ;

  /**
   * Each constant's path string is wrapped once as its ActionId.
   */
  val id = ActionId(id)
}
