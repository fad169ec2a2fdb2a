/*
 * Provides the goto panel's entries for editing run configurations. It returns a flow of lists
 * holding, for each config, the directory two levels above its document file. On confirm it opens
 * the run configuration file derived from the chosen address. The companion factory builds a
 * provider bound to the current local plugin scope, which that navigation needs.
 */
package fleet.frontend.run.impl.config

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.api.parent
import fleet.common.document.getDocumentFileEntity
import fleet.frontend.icons.IconKeys
import fleet.frontend.localPluginScope
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.ui.core.OverlayHostKey

internal class GotoExistingRunConfigProvider(private val pluginScope: PluginScope) : GotoRunConfigProvider() {
  companion object : GotoProviderFactory<Result> {
    override val name: String = "Edit Run Configurations"
    override val plaqueText: String? get() = null
    override val ReadScope.placeholderText: String get() = "Select project to edit configurations"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<Result> =
      GotoExistingRunConfigProvider(pluginScope = localPluginScope.current)
  }

  /**
   * Each provider instance gets a fresh anonymous key, so its overlay host is never shared with
   * another provider.
   */
  override val hostKey: OverlayHostKey = object : OverlayHostKey {}
  override val icon: ThemeKey<String> = IconKeys.edit

  override suspend fun queryFileAddresses(): Flow<List<OrderedFileAddress>> {
    return query {
      // A config is dropped when its document has no file entity or its address has fewer than two
      // parents.
      configs().mapNotNull {
        it.document
            .getDocumentFileEntity()
            ?.fileAddress
            ?.parent()
            ?.parent()
            ?.let(GotoRunConfigProvider::OrderedFileAddress)
      }
    }.matchesFlow().map { it.value }
  }

  /**
   * Converts the chosen address to a config name and navigates using the plugin scope captured at
   * creation.
   */
  override fun FileAddress.onConfirm() =
    navigateToRunConfigFile(toRunConfigName(this), pluginScope)
}
