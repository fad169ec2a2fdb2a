/*
 * Adapts a runtime setting descriptor into a function that gives each toolchain's display name by
 * delegating to presentableName.
 */
package fleet.frontend.settings.layout

import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.protocol.ToolchainDescription

private class DescriptorPresentableNameMapper(private val descriptor: RuntimeSettingDescriptor) : (ToolchainDescription) -> String {
  override fun invoke(toolchain: ToolchainDescription) = descriptor.presentableName(toolchain)
}
