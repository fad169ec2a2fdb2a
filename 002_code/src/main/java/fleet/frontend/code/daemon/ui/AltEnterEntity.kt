package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import fleet.frontend.code.documentation.DaemonTooltipData

/**
 * The state of a quick-fix (alt-enter) popup of an editor, opened from the problems view
 * (ProblemsAltEnterEntity) or from a documentation popup (DocAltEnterEntity).
 */
interface AltEnterEntity : LegacyEntity {
  var editor: EditorEntity

  /** Set once the user confirmed the selected fix. */
  var fixConfirmed: Boolean

  /** The problem the fixes are for, shown above them. */
  var descriptionHeader: DaemonTooltipData?

  /** The fixes the popup lists. */
  var fixes: List<DaemonFix>

  /** The fix whose settings (the dialogs its daemon asked for, as set so far) the popup shows in place of the list. */
  var detailedFix: DaemonFixWithSettings?

  /** What the daemons answered for each fix asked with its settings: the last answer and the last failure. */
  var fixResults: Map<DaemonFixWithSettings, IntentionResultState>

  /** Closes the popup: the kinds of popup say how. */
  fun close(changeScope: ChangeScope)
}
