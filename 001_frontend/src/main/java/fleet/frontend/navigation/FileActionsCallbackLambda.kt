/*
 * Action callback that reads its requirements from the perform scope and runs an open-file dialog
 * inside a saga tied to the window. The address the user picks is then attached to the workspace
 * through a trust dialog.
 */
package fleet.frontend.navigation

import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.frontend.fsd.showOpenDialog
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.saga
import noria.model.PerformScope
import noria.model.Requirement

private class FileActionsCallbackLambda(
  private val contextDirectory: Requirement<ContextFile?>,
  private val contributionScope: ContributionScope,
  private val window: Requirement<WindowEntity>,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    // Start in the context directory, falling back to the first shared workspace root
    val initialFileAddress =
      scope.getValue(contextDirectory)?.fileAddress
      ?: SharedWorkspaceRootEntity.all().firstOrNull()?.dirAddress
    // The dialog runs in a saga launched from the contributor scope and keyed to the resolved
    // window.
    contributionScope.contributorScope.saga(scope.getValue(window)) {
      // The initial address stays null when there is neither a context directory nor any shared
      // root.
      showOpenDialog(
        scope.getValue(window),
        initialFileAddress = initialFileAddress,
      ) { addr ->
        attachToWorkspaceWithTrustDialog(scope.getValue(window), addr)
        // Returning CLOSE dismisses the dialog once the attach call has returned.
        ConfirmDialogCommand.CLOSE
      }
    }
  }
}
