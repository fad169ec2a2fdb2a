// Stand-in for the host's fleet.toolchain.frontend.api: the description of a toolchain setting that the settings
// view shows (its name, the toolchains to choose from, the current choice, how to validate and store a choice).
package fleet.toolchain.frontend.api

import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.kernel.plugins.PluginScope
import fleet.toolchain.common.api.ToolchainOwner
import fleet.toolchain.protocol.ToolchainDescription
import fleet.frontend.settings.SettingsGroup

/** The current choice: the toolchain detected, and the one the user picked instead, if any. */
data class RuntimeSelection(val detected: ToolchainDescription?, val overridden: ToolchainDescription?)

interface RuntimeSettingDescriptor {
  val name: String
  /** The name of the settings property this descriptor edits. */
  val propertyName: String get() = settingsKey ?: name
  val owner: ToolchainOwner
  val runtimes: List<ToolchainDescription>
  val settingsKey: String?
  val addButtonTitle: String get() = "Add…"
  val forceCustomFileDialog: Boolean get() = false
  /** Draws more settings under the chooser: (context, text matcher, this descriptor). */
  val additionalSettingsRenderer: ((Any, Any, RuntimeSettingDescriptor) -> Unit)? get() = null

  fun presentableName(toolchain: ToolchainDescription): String = toolchain.fileAddress.path.name
  fun presentablePath(toolchain: ToolchainDescription): String? = toolchain.fileAddress.path.toString()
  fun defaultSelection(): RuntimeSelection?
  fun validationMessage(toolchain: ToolchainDescription?): String? = null
  suspend fun onRuntimeSelected(toolchain: ToolchainDescription?)
  /** Makes [fileAddress] a toolchain of this setting; null when it is none. */
  suspend fun toolchainAt(fileAddress: FileAddress): ToolchainDescription? = ToolchainDescription(fileAddress)
  /** Runs what the setting needs while it is shown (e.g. looking for toolchains), in [pluginScope]; here nothing. */
  @Suppress("UNCHECKED_CAST")
  suspend fun <T> invoke(pluginScope: PluginScope): T = Unit as T
  /** Draws the setting's own controls in the settings view; a descriptor with none draws nothing. */
  fun noria.NoriaContext.Settings() {}
}

/** Toolchain settings that an extension registers for a project file. */
interface RuntimeSettingsExtensionEntity : Entity {
  val group: SettingsGroup.Subgroup
  val projectFileAddress: FileAddress
  val descriptors: List<RuntimeSettingDescriptor>
}
