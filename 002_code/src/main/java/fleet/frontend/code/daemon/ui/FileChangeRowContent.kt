/*
 * Fills a row for one changed file. The row shows the file's icon, then its name in semi-bold,
 * coloured by the kind of change. A dimmed path follows when one is given.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.api.FileAddress
import fleet.api.name
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.fsd.fileIcon

internal class FileChangeRowContent(
  private val fileAddress: FileAddress,
  private val fileInfo: ChangedFile,
  private val filePath: String?,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(row: RowScope) {
    with(row) {
      Icon(fileAddress.fileIcon())
      // colorForFileChangeKind maps the change kind to a theme key, which is resolved against the
      // current theme. The 4.dp padding spaces the name from the icon and the path.
      UiText(fileAddress.name, getTheme()[colorForFileChangeKind(fileInfo.changeKind)], TextStyleKeys.defaultSemiBold, modifier = Modifier.padding(4.dp))
      // With a null filePath the row shows only the icon and the name.
      if (filePath != null) {
        UiText(
          filePath,
          getTheme()[ThemeKeys.textDimmed],
          TextStyleKeys.default,
        )
      }
    }
  }
}
