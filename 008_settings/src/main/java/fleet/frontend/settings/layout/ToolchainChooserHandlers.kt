package fleet.frontend.settings.layout

import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.isFromSettings

/** Whether a toolchain is the one [descriptor] has chosen: the one picked instead, else the one detected (same file). */
internal class ToolchainSelectionHandler(private val descriptor: RuntimeSettingDescriptor) : (ToolchainDescription) -> Boolean {
  override fun invoke(toolchain: ToolchainDescription): Boolean {
    val selection = descriptor.defaultSelection() ?: return false
    return (selection.overridden ?: selection.detected)?.fileAddress == toolchain.fileAddress
  }
}

/** The title of a toolchain in a chooser: the name of its file. */
internal object ToolchainTitleFunction : (ToolchainDescription) -> String {
  override fun invoke(toolchain: ToolchainDescription): String = toolchain.fileAddress.path.name
}

/**
 * The removal of a toolchain from [descriptor]'s choice: a toolchain from the settings that is picked instead of the
 * detected one can be removed, which goes back to the detected one; others cannot (null).
 */
internal class ToolchainRemovalHandler(private val descriptor: RuntimeSettingDescriptor) : (ToolchainDescription) -> (suspend () -> Unit)? {
  override fun invoke(toolchain: ToolchainDescription): (suspend () -> Unit)? =
    if (toolchain.properties.isFromSettings && descriptor.defaultSelection()?.overridden?.fileAddress == toolchain.fileAddress) {
      { descriptor.onRuntimeSelected(null) }
    }
    else null
}
