package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroup.Subgroup
import fleet.frontend.settings.SettingsGroup.TopLevelGroup

private class TableOfContentCellContent(
  private val group: SettingsGroup,
  private val groupResultsCount: Int?,
  private val errorIndicator: Boolean,
) : @Composable (RowScope) -> Unit {

  @Composable override fun invoke(row: RowScope) {
    with(row) {
      UiText(text = group.presentableName)

      // A null count shows nothing. Any non-null count, zero included, is shown dimmed after a
      // space.
      groupResultsCount?.let {
        UiText(
          text = " $it",
          color = theme[ThemeKeys.textDimmed]
        )
      }

      if (errorIndicator) {
        // Top-level groups get a 4dp gap before the error icon, and subgroups get the node error
        // icon with no gap. Any other SettingsGroup subtype throws.
        when (group) {
          is TopLevelGroup -> {
            Spacer(modifier = Modifier.width(4.dp))
            Icon(IconKeys.error)
          }
          is Subgroup -> {
            Icon(IconKeys.nodeError)
          }
          else -> error("unreachable")
        }
      }
    }
  }

}
