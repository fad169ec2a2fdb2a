package fleet.frontend.filetree

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity

/**
 * Draws one project root in the root status popup: its label and statuses, then the reason of each failed status.
 */
internal class RootStatusRowContent(
  private val failedProjects: List<SharedProjectRootStatusEntity>,
  private val sorted: List<SharedProjectRootStatusEntity>,
  private val projectRootEntity: SharedProjectRootEntity,
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(layout: ColumnScope) {
    layout.rootStatusTailButtonColumn(failedProjects, sorted, projectRootEntity)
  }
}
