// Stand-in for the host's toolchain protocol (fleet.toolchain.protocol): a toolchain (an SDK, an interpreter) found
// on a machine of the workspace, and its properties.
package fleet.toolchain.protocol

import fleet.api.FileAddress
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key

data class ToolchainDescription(
  val fileAddress: FileAddress,
  val properties: BoundedOpenMap<ToolchainDescription.ToolchainPropertiesDomain, Any?> = BoundedOpenMap.empty(),
) {
  /** The domain of the keys of [properties]. */
  interface ToolchainPropertiesDomain
}

private object FromSettingsKey : Key<Boolean, ToolchainDescription.ToolchainPropertiesDomain>
private object GroupKey : Key<String, ToolchainDescription.ToolchainPropertiesDomain>

/** The toolchain was configured in the settings, not detected. */
val BoundedOpenMap<ToolchainDescription.ToolchainPropertiesDomain, Any?>.isFromSettings: Boolean
  get() = this[FromSettingsKey] == true

/** The name of the group the toolchain is shown in (e.g. its vendor), if any. */
val BoundedOpenMap<ToolchainDescription.ToolchainPropertiesDomain, Any?>.group: String?
  get() = this[GroupKey]
