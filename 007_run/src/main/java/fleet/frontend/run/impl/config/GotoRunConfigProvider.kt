package fleet.frontend.run.impl.config

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.child
import fleet.common.fs.trimFileAddress
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.compose.theme.overlay.OverlayHost
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.actions.actions
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.CommonTrigger
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.frontend.ui.gotoPanel.gotoPanelListViewOptions
import fleet.frontend.ui.layout.closeDialogAction
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import noria.OptOutFromScopes
import noria.StateCell
import noria.model.Propagate
import noria.model.ThemeKey
import noria.model.performAction
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListModel
import noria.ui.components.list.listModel
import noria.ui.core.OverlayHostKey

/**
 * A goto panel of the folders whose run configurations the user edits: [queryFileAddresses] gives them, the query
 * picks by path, and confirming one calls [onConfirm] on it once the panel is closed.
 */
abstract class GotoRunConfigProvider : GotoProvider<GotoRunConfigProvider.Result> {
  /** A folder offered; the folders list in the order of their paths. */
  data class OrderedFileAddress(val fileAddress: FileAddress) : Comparable<OrderedFileAddress> {
    override fun compareTo(other: OrderedFileAddress): Int = fileAddress.path.toString().compareTo(other.fileAddress.path.toString())
  }

  /** The folders that match [query]. */
  data class Result(val query: String, val fileAddresses: List<FileAddress>)

  abstract val hostKey: OverlayHostKey
  abstract val icon: ThemeKey<String>

  abstract suspend fun queryFileAddresses(): Flow<List<OrderedFileAddress>>

  abstract fun FileAddress.onConfirm()

  override val reactive: Boolean get() = true

  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<Result> {
    val matcher = GotoMatcher(queryText)
    return queryFileAddresses().map { addresses ->
      Result(queryText, addresses.distinct().sorted().map { it.fileAddress }.filter { matcher.matches(trimFileAddress(it)) }.take(limit))
    }
  }

  @Composable
  @OptOutFromScopes
  override fun FocusTargetScope.resultContent(
    result: Result,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    OverlayHost(hostKey) {
      val items = result.fileAddresses.map { address ->
        ListItem(address, address) { opts -> gotoPanelListCell(trimFileAddress(address), icon, listItemOpts = opts) }
      }
      val model = listModel<FileAddress>(items, listViewOptions = gotoPanelListViewOptions) { confirmed ->
        confirmed.singleOrNull()?.let { address ->
          actionContext.performAction(closeDialogAction)
          address.onConfirm()
        }
        Propagate.STOP
      }
      InnerList(model, nested = true)
    }
  }
}

/**
 * The panel of the folders that have run configurations, and the Edit Run Configurations action that opens it; the
 * folder chosen has its run file opened.
 */
internal fun ContributionScope.editRunConfigurations() {
  val id = GotoProviderFactory.ID("edit-run-configurations")
  gotoProviderFactory(id, GotoExistingRunConfigProvider)
  actions(showGotoProviderAction(ActionId("run/edit-run-configurations"), "Edit Run Configurations\u2026", listOf(id),
                                 alias = CommonTrigger.EditRunConfigurations))
}

/** The run documents of the workspace. */
internal fun configs(): List<RunConfigDocumentEntity> = byEntityType(RunConfigDocumentEntity::class)

/** The run file of the folder [directory]: its .fleet/run.json. */
internal fun toRunConfigName(directory: FileAddress): FileAddress = directory.child(".fleet", "run.json")

/** Opens the run file [runConfigFile] in the last focused window. */
internal fun navigateToRunConfigFile(runConfigFile: FileAddress, pluginScope: PluginScope) {
  pluginScope.launch { navigate(runConfigFile, null, ShowOpts()) }
}
