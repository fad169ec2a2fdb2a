package fleet.frontend

import androidx.compose.runtime.ProvidableCompositionLocal
import fleet.kernel.plugins.PluginScope

/** The name most callers use for [LocalPluginScope]: the plugin scope provided to the rendering below. */
val localPluginScope: ProvidableCompositionLocal<PluginScope> get() = LocalPluginScope
