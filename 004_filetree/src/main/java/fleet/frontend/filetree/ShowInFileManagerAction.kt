package fleet.frontend.filetree

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.ui.gotoPanel.REVEAL_IN_EXTERNAL_ACTION_TAG
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

/**
 * Builds the action that reveals context files in the system file manager. It declares the file
 * manager and the selected files as required inputs, tags the action and binds the
 * show-in-file-manager shortcut. It then hands those requirements to a dynamic presenter that sets
 * the name and callback.
 */
internal object ShowInFileManagerAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    val fileManager = buildAction.required(CommonDataKeys.fileManagerActionDataKey)
    val files = buildAction.required(FleetDataKeys.files)
    buildAction.tags(REVEAL_IN_EXTERNAL_ACTION_TAG, SUPERVISOR_TAG)
    buildAction.shortcut(CommonTrigger.ShowInFileManager)
    return buildAction.dynamic(ShowInFileManagerPresenter(files, fileManager, buildAction))
  }
}
