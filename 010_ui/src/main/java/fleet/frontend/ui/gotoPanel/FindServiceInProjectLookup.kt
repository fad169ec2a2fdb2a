/*
 * Looks up the find service on the root's host and binds it to the project root tagged with the
 * given label and the root's directory. It does so only once that root's status is terminal, and
 * returns null otherwise.
 */
package fleet.frontend.ui.gotoPanel

import fleet.api.isTerminal
import fleet.common.FindService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.Tag
import fleet.common.fs.getProjectRoots
import fleet.common.fs.service
import fleet.common.fs.status
import fleet.frontend.util.ServiceInProject

internal class FindServiceInProjectLookup(
  private val root: SharedWorkspaceRootEntity,
  private val label: String,
) : () -> ServiceInProject<FindService>? {
  override operator fun invoke(): ServiceInProject<FindService>? {
    val tag = Tag(label, root.dirAddress)
    return service(root.dirAddress.hostId, FindService::class)?.let { service ->
      getProjectRoots(root).firstOrNull { it.tag == tag }?.let { projectRoot ->
        if (status(service, projectRoot)?.isTerminal == true) {
          ServiceInProject(service, projectRoot.id)
        } else {
          null
        }
      }
    }
  }
}
