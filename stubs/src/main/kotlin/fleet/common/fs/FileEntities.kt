// Stand-in for the host's binary files and configurators (fleet.common.fs): a file of the workspace that is not
// text, and the tools that configure projects.
package fleet.common.fs

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.common.HostEntityType
import fleet.kernel.SharedEntity

/** A file that the workspace opened as bytes; [sureBinary] when it is known not to be text. */
interface BinaryFileEntity : LegacyEntity, SharedEntity {
  var fileAddress: FileAddress
  var size: Long
  var sureBinary: Boolean

  companion object : HostEntityType<BinaryFileEntity>(BinaryFileEntity::class)
}

/** A tool that configures projects, and the plugin it comes from. */
interface SharedConfiguratorEntity : LegacyEntity, SharedEntity {
  var configuratorId: ConfiguratorId
  var type: String
  var pluginName: String?
  var isJBPlugin: Boolean

  companion object : HostEntityType<SharedConfiguratorEntity>(SharedConfiguratorEntity::class)
}
