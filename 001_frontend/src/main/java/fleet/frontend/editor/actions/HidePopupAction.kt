package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor

import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

internal val HidePopupAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    shortcut(CommonTrigger.Cancel)
    shortcut(CommonTrigger.ClosePopup)
    nameAliases("Hide Popup")
    required(CommonDataKeys.editorModel)
    val editorPopup = required(CommonDataKeys.editorPopup)
    callback {
        // Pass the shortcut on when the popup does not handle the close request
        if (!getValue(editorPopup).onCloseRequested()) {
            propagate()
        }
    }
}
