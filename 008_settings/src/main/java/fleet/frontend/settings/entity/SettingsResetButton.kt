package fleet.frontend.settings.entity

import fleet.compose.theme.components.GhostButton
import fleet.frontend.icons.IconKeys
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor

import noria.NoriaContext

// Resets the runtime selection of every given descriptor.
private class SettingsResetButton(
  private val pluginScope: PluginScope,
  private val descriptors: List<RuntimeSettingDescriptor>,
) : Function1<NoriaContext, Unit> {
  override fun invoke(context: NoriaContext) {
    with(context) {
      GhostButton(
        iconKey = IconKeys.reset,
        onClick = {
          saga(pluginScope) {
            // Passing null clears each selection; with an empty list the click changes nothing.
            descriptors.forEach { desc -> desc.onRuntimeSelected(null) }
          }
        }
      )
    }
  }
}

/** The button that resets the runtime selection of every one of [descriptors]. */
internal fun resetOverrides(pluginScope: PluginScope, descriptors: List<RuntimeSettingDescriptor>): NoriaContext.() -> Unit =
  SettingsResetButton(pluginScope, descriptors)
