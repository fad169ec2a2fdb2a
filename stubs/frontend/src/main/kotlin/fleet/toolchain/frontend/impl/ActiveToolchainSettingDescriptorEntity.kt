// Stand-in for the host's fleet.toolchain.frontend.impl: the toolchain settings of the active toolchains, and
// adding a toolchain the user picked.
package fleet.toolchain.frontend.impl

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.frontend.settings.SettingsGroup

data class ActiveToolchainSettingDescriptorEntity(override val eid: EID) : Entity {
  val group: SettingsGroup.Subgroup by groupAttr
  val projectFileAddress: FileAddress? by projectFileAddressAttr
  val descriptor: RuntimeSettingDescriptor by descriptorAttr

  companion object : EntityType<ActiveToolchainSettingDescriptorEntity>(
    ActiveToolchainSettingDescriptorEntity::class, ::ActiveToolchainSettingDescriptorEntity) {
    val groupAttr = requiredTransient<SettingsGroup.Subgroup>("group")
    val projectFileAddressAttr = optionalTransient<FileAddress>("projectFileAddress")
    val descriptorAttr = requiredTransient<RuntimeSettingDescriptor>("descriptor")
  }
}

/** Adds the toolchain at [fileAddress] to [descriptor]'s choices and selects it. */
suspend fun addAndSelectToolchain(descriptor: RuntimeSettingDescriptor, fileAddress: FileAddress) {
  descriptor.onRuntimeSelected(descriptor.toolchainAt(fileAddress))
}
