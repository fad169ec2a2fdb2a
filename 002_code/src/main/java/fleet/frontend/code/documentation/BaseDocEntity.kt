package fleet.frontend.code.documentation

import fleet.frontend.editor.components.EditorPopupEntity

/**
 * A popup of documentation and problem messages at an anchor of an editor, with the fixes for those
 * problems: applyAltEnter asks to load all of them, applyPrimaryFix to apply the first.
 */
interface BaseDocEntity : EditorPopupEntity {
  var content: String?
  var errorMessages: List<DaemonTooltipData>
  var fixesCount: Int
  var applyAltEnter: Boolean
  var applyPrimaryFix: Boolean
}
