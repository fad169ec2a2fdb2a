/*
 * Declares a database entity linking an editor, a configurator id, an ignored flag and a shared
 * project root; both entity references are marked @CascadeDeleteBy.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity

interface OpenProjectRequestEntity : LegacyEntity {

  @CascadeDeleteBy
  var editor: EditorEntity
  var ignored: Boolean
  var configuratorId: ConfiguratorId
  @CascadeDeleteBy
  var sharedProjectRootEntity : SharedProjectRootEntity
}
