/*
 * Entity linking a binary file entity to navigation parameters; the generated registrar declares
 * the file reference unique and a component.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.fs.BinaryFileEntity
import fleet.frontend.navigation.NavigationParameters

interface BinaryFileViewEntity : LegacyEntity {
  @CascadeDeleteBy
  var fileEntity: BinaryFileEntity
  var originalNavigationParameters: NavigationParameters
}
