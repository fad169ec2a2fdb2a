/*
 * Opening a binary file's location first loads its document; when that yields null, the open
 * yields null and no view entity is made. Otherwise one change records a view entity holding the
 * file and the navigation parameters it came with, and the view renders it through fileNotShown,
 * as the big file view does.
 */
package fleet.frontend.ui.previews

import fleet.frontend.layout.BinaryFileViewEntity
import fleet.frontend.layout.BinaryFileViewLocation
import fleet.frontend.layout.BinaryFileViewTypeId
import fleet.frontend.layout.openBinaryDocument
import fleet.frontend.navigation.viewType
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope

/** The view a binary file opens in (001's file navigation sends such files here): it says the file is not text. */
fun ContributionScope.binaryFileView() {
  viewType(BinaryFileViewTypeId, BinaryFileViewLocation.serializer()) {
    Open { location ->
      val file = openBinaryDocument(location.fileAddress) ?: return@Open null
      val entity = change {
        new(BinaryFileViewEntity::class) {
          this.fileEntity = file
          this.originalNavigationParameters = location.originalNavigationParameters
        }
      }
      View(entity) {
        header {
          // The last path component is the name shown; a path with no components shows whole.
          displayName = location.fileAddress.path.components.lastOrNull() ?: location.fileAddress.path.toString()
        }
        Renderer { _ ->
          fileNotShown(location.fileAddress.path.toString(), "The file is binary and is not shown as text.")
        }
      }
    }
  }
}
