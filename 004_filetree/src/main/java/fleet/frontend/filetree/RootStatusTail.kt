package fleet.frontend.filetree

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.UiText
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.lookup

/**
 * After the name of a row whose folders are project roots: each project's kind and the states the backend services
 * report for it ("Gradle: Initializing/Ready"); nothing for folders that hold no project.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun RowScope.RootStatusTail(fileAddresses: List<FileAddress>, buttonStyle: ButtonStyle) {
  val roots = fileAddresses.flatMap { entities(SharedProjectRootEntity.fileAddressAttr, it) }
  for (root in roots) {
    val statuses = lookup(SharedProjectRootStatusEntity::root, root).map { it.status }
    val text = statuses.mapNotNull {
      when (it) {
        is ProjectRootStatus.Failed -> "Failed"
        ProjectRootStatus.Opening -> "Initializing"
        ProjectRootStatus.Ready -> "Ready"
        is ProjectRootStatus.Configuring -> it.description.ifEmpty { "Configuring" }
        else -> null
      }
    }.joinToString("/").ifEmpty { "Ignored" }
    UiText("  ${root.tag.label}: $text")
  }
}
