/*
 * Draws one root's status block in a column: a header row with the root's label and status names,
 * then one indented row per failed status showing its reason. The header colour and text come from
 * the failed and sorted lists passed in, so callers decide which statuses count as failed and in
 * what order they show.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.ui.withModifier

@Composable
internal fun ColumnScope.rootStatusTailButtonColumn(
  failedStatuses: List<SharedProjectRootStatusEntity>,
  sortedStatuses: List<SharedProjectRootStatusEntity>,
  root: SharedProjectRootEntity,
) {
  Row {
    // Failure takes precedence. If any status failed, the error colour is used even when
    // sortedStatuses is empty, and an empty list without failures gets the warning colour.
    val contentColor = when {
      failedStatuses.isNotEmpty() -> getTheme().get(ThemeKeys.backgroundError)
      sortedStatuses.isEmpty() -> getTheme().get(ThemeKeys.backgroundWarning)
      else -> getTheme().get(ThemeKeys.textPrimary)
    }
    val label = root.tag.label
    UiText(text = label + ": ", color = contentColor, fontStyle = TextStyleKeys.defaultSemiBold)
    // An empty list reads as Ignored. Otherwise each known status becomes a word, unknown kinds
    // are dropped and the rest are joined, so Opening then Ready gives "Initializing/Ready". A
    // Configuring status shows its description unless that is empty.
    val statusesStr = if (sortedStatuses.isEmpty()) "Ignored"
    else sortedStatuses.mapNotNull {
      when (val status = it.status) {
        is ProjectRootStatus.Failed -> "Failed"
        ProjectRootStatus.Opening -> "Initializing"
        ProjectRootStatus.Ready -> "Ready"
        is ProjectRootStatus.Configuring -> status.description.ifEmpty { "Configuring" }
        else -> null
      }
    }.joinToString("/")
    UiText(text = statusesStr, color = contentColor)
  }
  failedStatuses.forEach {
    Row(modifier = Modifier.padding(start = 8.dp, top = 4.dp)){
      withModifier(modifier = Modifier.widthIn(max = 200.dp)) {
        // The cast requires every entry in failedStatuses to hold a Failed status. The reason
        // wraps across lines within the 200dp width cap.
        UiText(text = (it.status as ProjectRootStatus.Failed).reason, textParagraphStyle = NoriaParagraphStyle.multiline)
      }
    }
  }
}
