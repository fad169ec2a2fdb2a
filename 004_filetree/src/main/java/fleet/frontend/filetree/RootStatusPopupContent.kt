/*
 * Draws a popup column that lists, for each file address, its project roots and their statuses.
 * Addresses appear in map order, and each gets a semibold name header only when the map holds more
 * than one address. Within an address, roots are ordered with any failed status first, then any
 * ready status, then the rest. Each root's statuses are sorted the same way and passed, together
 * with their failed subset, to RootStatusRowContent. Composition is keyed by address and then by
 * root eid through nested scope calls.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.api.ProjectRootStatus
import fleet.api.isReadyForRequests
import fleet.api.name
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext
import noria.scope

/**
 * Outer key is the file address, and the inner map gives each project root its list of status
 * entities.
 */
private class RootStatusPopupContent(
  private val entryToProjectRootInfo: Map<FileAddress, Map<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>>
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(popupButton: NoriaContext) {
    popupButton.Column(
      modifier = Modifier.padding(top = 2.dp)
        .widthIn(min = 200.dp)
        .then(popupButton.defaultPopupModifier)
        .padding(horizontal = 8.dp, vertical = 4.dp),
      content = {
        entryToProjectRootInfo.forEach { (entry, projectRootInfo) ->
          scope(entry) {
            // values.size equals the number of addresses, so a lone address is drawn with no
            // header.
            if (entryToProjectRootInfo.values.size > 1) {
              UiText(entry.name, style = TextStyleKeys.defaultSemiBold)
              Spacer(Modifier.height(8.dp))
            }
            // sortedBy is stable, so roots with the same key keep map order. A root with both
            // failed and ready statuses gets key -1, because the failed check runs first.
            val sortedRootsToStatuses = projectRootInfo.entries.sortedBy { (_, statuses) ->
              // Roots with failed statuses first, then roots that are ready for requests
              when {
                statuses.any { it.status is ProjectRootStatus.Failed } -> -1
                statuses.any { it.status.isReadyForRequests() } -> 0
                else -> 1
              }
            }
            sortedRootsToStatuses.forEachIndexed { index, (projectRootEntity, statuses) ->
              val sorted = statuses.sortedBy { it.status.let {
                when {
                  // Show failed projects first
                  it is ProjectRootStatus.Failed -> -1
                  // Then projects that are ready for requests
                  it.isReadyForRequests() -> 0
                  else -> 1
                }
              } }
              // Filtered from the already sorted list, so failed statuses keep their sorted order.
              val failedProjects = sorted.filter { it.status is ProjectRootStatus.Failed }
              scope(projectRootEntity.eid) {
                // Add padding between entries for different projects
                if (index != 0 || entryToProjectRootInfo.values.size > 1) {
                  Spacer(Modifier.height(8.dp))
                }
                // Add status for each root
                Column(
                  content = RootStatusRowContent(
                    failedProjects = failedProjects,
                    sorted = sorted,
                    projectRootEntity = projectRootEntity,
                  )
                )
              }
            }
          }
        }
      }
    )
  }
}
