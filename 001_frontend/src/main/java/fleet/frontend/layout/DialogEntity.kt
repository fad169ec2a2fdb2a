package fleet.frontend.layout

import com.jetbrains.rhizomedb.RetractableEntity
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.util.EnumSet
import noria.model.ActionContext

/** What closes a dialog besides its own buttons. */
enum class CloseOn { CANCEL, CLICK_OUTSIDE }

/** What a dialog's default action tells the dialog to do next. */
enum class ConfirmDialogCommand { CLOSE, KEEP_OPEN }

/** A dialog shown over a window; its parent is the window. */
interface DialogEntity : ActionOwnerEntity, RetractableEntity, LayoutEntity {
  var closeOn: EnumSet<CloseOn>

  var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?

  var focusPolicy: DialogFocusPolicy
}
