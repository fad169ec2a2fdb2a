// Stand-in for the host's fleet.toolchain.common.api: who owns a toolchain setting (the entity of the project it
// applies to).
package fleet.toolchain.common.api

import com.jetbrains.rhizomedb.Entity

/** The owner of a toolchain setting. */
class ToolchainOwner(val ownerEntity: Entity)

val ToolchainOwner.entity: Entity get() = ownerEntity
