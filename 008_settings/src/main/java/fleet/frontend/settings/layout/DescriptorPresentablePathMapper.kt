/*
 * Adapts a runtime setting descriptor into a function that gives a toolchain's display path, or
 * null, by delegating to presentablePath.
 */
package fleet.frontend.settings.layout

import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.protocol.ToolchainDescription

private class DescriptorPresentablePathMapper(private val descriptor: RuntimeSettingDescriptor) : (ToolchainDescription) -> String? {
  override fun invoke(runtimeDescriptor: ToolchainDescription): String? =
    descriptor.presentablePath(runtimeDescriptor)
}
