/*
 * Database entity pairing a binary file with the navigation parameters stored alongside it, both
 * read and written as plain properties.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.BinaryFileEntity
import fleet.frontend.navigation.NavigationParameters

interface BigFileViewEntity : LegacyEntity {
  @CascadeDeleteBy
  var fileEntity: BinaryFileEntity
  var originalNavigationParameters: NavigationParameters
}
