package fleet.frontend.ui.previews

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.layout.BigFileViewEntity
import fleet.frontend.layout.BigFileViewLocation
import fleet.frontend.layout.BigFileViewTypeId
import fleet.frontend.layout.openBinaryDocument
import fleet.frontend.navigation.viewType
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.ui.UiLayout

/**
 * The view a file too big for the editor opens in (001's file navigation sends such files here):
 * it names the file and its size instead of loading its text.
 */
fun ContributionScope.bigFileView() {
  viewType(BigFileViewTypeId, BigFileViewLocation.serializer()) {
    Open { location ->
      val file = openBinaryDocument(location.fileAddress) ?: return@Open null
      val entity = change {
        new(BigFileViewEntity::class) {
          this.fileEntity = file
          this.originalNavigationParameters = location.originalNavigationParameters
        }
      }
      View(entity) {
        header {
          displayName = location.fileAddress.path.components.lastOrNull() ?: location.fileAddress.path.toString()
        }
        Renderer { _ ->
          fileNotShown(location.fileAddress.path.toString(), "The file is too large to open in the editor (${entity.fileEntity.size} bytes).")
        }
      }
    }
  }
}

/** A file's path and why it is not shown as text. */
internal fun NoriaContext.fileNotShown(path: String, reason: String) {
  group(Modifier.padding(16.dp), UiLayout.Column) {
    UiText(path)
    UiText(reason, modifier = Modifier.padding(top = 8.dp))
  }
}
