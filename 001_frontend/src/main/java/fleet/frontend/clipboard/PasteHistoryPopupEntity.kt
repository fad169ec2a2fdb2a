package fleet.frontend.clipboard

import fleet.frontend.editor.components.EditorPopupEntity

/** The paste-from-history popup of an editor, at its anchor: the copied texts to choose from, one per line. */
interface PasteHistoryPopupEntity : EditorPopupEntity {
  var lines: List<String>
}
