/*
 * Registers an action on the DeleteForward trigger whose write callback deletes forward. The
 * "Delete" alias is added on every OS except macOS.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import fleet.util.os.Os
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal val DeleteForwardAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    shortcut(CommonTrigger.DeleteForward)
    if (!Os.isMac()) {
        nameAliases("Delete")
    }

    writeEditorCallback(true) {
        mutate { delete(DeleteDirection.FORWARD) }
    }
}
