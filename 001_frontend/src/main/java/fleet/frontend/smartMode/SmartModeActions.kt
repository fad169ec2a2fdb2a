package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.layout.showDialog
import fleet.kernel.change
import fleet.util.EnumSet
import kotlin.coroutines.cancellation.CancellationException
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.ActionTag

/** Tag of the actions that need smart mode, so that their presentation follows its state. */
val SMART_MODE_ACTION_TAG: ActionTag = ActionTag("smartMode")

/**
 * Opens, over the last focused window, the dialog saying that an action needs smart mode;
 * [suggestEnablingSmartMode] lets it offer to turn smart mode on. Without a window nothing opens.
 */
fun ChangeScope.showSmartModeActionUnavailableDialog(message: String, suggestEnablingSmartMode: Boolean) {
  val window = lastFocusedWindowOrNull() ?: return
  showDialog(window, new(SmartModeActionUnavailableDialog::class) {
    this.message = message
    this.suggestEnablingSmartMode = suggestEnablingSmartMode
    this.focusPolicy = DialogFocusPolicy.MODAL
    this.closeOn = EnumSet.of(CloseOn.CANCEL, CloseOn.CLICK_OUTSIDE)
  })
}

/**
 * Runs [block], unless smart mode is still starting (indexing): then the dialog says that
 * [actionName] is not available yet and the calling operation is cancelled.
 */
suspend fun <T> runOrShowDialogIfIndexing(actionName: String, block: suspend () -> T): T {
  if (smartModeState() == SmartModeState.STARTING) {
    change {
      showSmartModeActionUnavailableDialog("$actionName is not available while indexing", false)
    }
    throw CancellationException("$actionName: indexing is in progress")
  }
  return block()
}

/** [runOrShowDialogIfIndexing] when the action [requireSmartMode], else [block] as is. */
suspend fun <T> runOrShowDialogIfIndexingIfNeeded(actionName: String, requireSmartMode: Boolean, block: suspend () -> T): T =
  if (requireSmartMode) runOrShowDialogIfIndexing(actionName, block) else block()

/** The presentation of an action that needs smart mode: tagged, so that it follows smart mode's state. */
@Suppress("UNUSED_PARAMETER")
fun smartModeActionPresentation(presentation: ActionPresentation, actionContext: ActionContext): ActionPresentation =
  if (SMART_MODE_ACTION_TAG in presentation.tags) presentation
  else presentation.copy(tags = presentation.tags + SMART_MODE_ACTION_TAG)
