/*
 * Backs the Run & Debug goto panel. The companion factory builds a provider from the action
 * context and the plugin scope it reads from the composition. search returns a flow that combines
 * an item for the current file with the matching general configurations, and resultContent renders
 * each combined result. withUniqueSubtitles gives distinguishing subtitles to configurations that
 * share a title. toRunItem wraps a configuration as a Good item when it is enabled and as a
 * Disabled item otherwise.
 */
package fleet.frontend.run.impl

import androidx.compose.runtime.Composable
import com.intellij.filename.UniqueNameBuilder
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.Os
import fleet.api.name
import fleet.api.separator
import fleet.common.log
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunTaskConfigEntity
import fleet.common.run.impl.ConfigurationComposition
import fleet.common.run.impl.RecentRunConfigEntity
import fleet.common.run.impl.RunConfigSnapshot
import fleet.common.util.fileOrDirectory
import fleet.frontend.LocalPluginScope
import fleet.frontend.run.api.isEnabled
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.core.boundary

internal class GotoRunProvider(val actionContext: ActionContext, val pluginScope: PluginScope) :
  GotoProvider<GotoRunResult> {
  /**
   * The factory reads LocalPluginScope.current, so createProvider only works inside a composable
   * NoriaContext where that local is provided.
   */
  companion object : GotoProviderFactory<GotoRunResult> {

    @Composable
    override fun NoriaContext.createProvider(
      actionContext: ActionContext
    ): GotoProvider<GotoRunResult> {
      return GotoRunProvider(
        actionContext = actionContext,
        pluginScope = LocalPluginScope.current
      )
    }

    val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("go-to-run")

    override val name: String
      get() = "Run & Debug"
    override val plaqueText: String?
      get() = null

    override val trigger: Trigger
      get() = FleetActionIds.ShowGotoRunPanel.id

    override val ReadScope.placeholderText: String
      get() = "Run command or configuration"

    override val useSelectionForInitialQuery: Boolean
      get() = false
    override val reuseQueryFromOtherProviders: Boolean
      get() = true
  }

  override val reactive: Boolean = true


  override suspend fun search(
    queryText: String,
    options: Map<GotoProviderSearchOption, Boolean>,
    limit: Int
  ): Flow<GotoRunResult> {
    // Only the length of the query is logged, not its text.
    RunConfigReports.lookupStartedEvent.log(queryText.length)
    val gotoMatcher = GotoMatcher(queryText)
    // Each triple the query emits goes to a CurrentFileFlowCollector, which sends items into this
    // channel. distinctUntilChanged drops repeats, so combine emits again only when the
    // current-file item really changes.
    val currentFileFlow = channelFlow<GotoRunItem.Good?> {
      query(CurrentFileTriple(this@GotoRunProvider)).collect { triple ->
        CurrentFileFlowCollector(this@channelFlow, this@GotoRunProvider).collect(this, triple)
      }
    }.distinctUntilChanged()

    val generalConfigs = GotoRunResultFlow(query(GeneralConfigsResultProvider(this, queryText, gotoMatcher)).matchesFlow())
    // combine waits for both flows to emit once.
    return combine(currentFileFlow, generalConfigs) { currentFileItem, result ->
      GotoRunSearchCurrentFile(currentFileItem, result)
    }
  }

  // Configurations sharing a title get a subtitle: the group name, the file name,
  // or, when file names clash as well, the shortest path that tells them apart.
  internal fun List<RunConfigEntity>.withUniqueSubtitles(): List<Pair<RunConfigEntity, String?>> {
    val separator = Os.local().separator
    return buildList {
      // A title held by only one configuration gets a null subtitle. Only titles held by two or
      // more configurations go on to the file-address logic.
      this@withUniqueSubtitles.groupBy { it.presentation().title }
        .forEach { configsGroupByTitle ->
          if (configsGroupByTitle.value.size == 1) {
            add(configsGroupByTitle.value.first() to null)
          }
          else {
            // Provided configs use their location, or the shared project root if there is none.
            // Task configs find their owning RecentRunConfigEntity and use the file address of a
            // Provided snapshot, falling back to the project root. Any other kind maps to null.
            val configToFileAddress = configsGroupByTitle.value.associateWith { config ->
              when (config) {
                is ProvidedRunConfigEntity -> config.location.fileOrDirectory
                                              ?: config.sharedProjectRootEntity.fileAddress

                is RunTaskConfigEntity -> {
                  val snapshot =
                    (lookupOne(ConfigurationComposition::runConfig, config)?.owner as? RecentRunConfigEntity)?.snapshot
                  when (snapshot) {
                    is RunConfigSnapshot.Provided -> snapshot.fileAddress
                    else -> config.sharedProjectRootEntity?.fileAddress
                  }
                }

                else -> null
              }
            }
            // Within one title, configs are grouped again by file name. Configs with no address
            // land in the null group.
            configToFileAddress.entries
              .groupBy { (_, fileAddress) -> fileAddress?.name }
              .forEach { (fileName, configsWithFileAddress) ->
                when {
                  fileName == null -> {
                    // Without a file name, the subtitle is the group name of a document-based
                    // config. For any other kind of config it is null.
                    val configsWithDirectorySubtitles = configsWithFileAddress.map { (config, _) ->
                      val path =
                        (config as? DocumentBasedRunConfigEntity)?.groupEntity?.groupName
                      config to path
                    }
                    addAll(configsWithDirectorySubtitles)
                  }
                  // A file name used by only one config in this title group is enough to tell it
                  // apart.
                  configsWithFileAddress.size == 1 -> {
                    addAll(configsWithFileAddress.map { (config, _) -> config to fileName })
                  }
                  else -> {
                    // The file names clash here, so a root path is chosen to shorten from. If all
                    // configs share one project root, that root is used. Otherwise it is the
                    // common prefix of every non-null address under the whole title, not just
                    // under this file name.
                    val rootPath =
                      configsWithFileAddress.map { (config) -> config.singleSharedProjectRoot() }
                        .distinct()
                        .singleOrNull()?.fileAddress?.path?.joinToString()
                      ?: run {
                        val configsPath = configToFileAddress.values.filterNotNull()
                        // reduce would throw on an empty list, so it runs only with two or more
                        // paths. One path gives that path, and none gives "".
                        if (configsPath.count() > 1) {
                          configsPath.map { fileAddress ->
                            fileAddress.path.joinToString() + Os.local().separator
                          }.reduce { commonPrefix, path -> commonPrefix.commonPrefixWith(path) }
                        }
                        else configsPath.firstOrNull()?.path?.joinToString() ?: ""
                      }
                    // Each path is registered under itself as its key. getShortPath then returns
                    // the shortest form that still tells it apart from the other paths in the
                    // builder. requireNotNull holds because a non-null file name came from a
                    // non-null address.
                    val uniqueNameBuilder = UniqueNameBuilder<String>(rootPath, separator.toString())

                    configsWithFileAddress.associate { (config, fileAddress) ->
                      config to requireNotNull(fileAddress).path.joinToString()
                    }.onEach { (_, path) -> uniqueNameBuilder.addPath(path, path) }
                      .map { (config, path) -> config to uniqueNameBuilder.getShortPath(path) }.let {
                        addAll(it)
                      }
                  }
                }
              }
          }

        }
    }
  }

  internal fun toRunItem(
    runConfigEntity: RunConfigEntity,
    subtitle: String,
    pluginScope: PluginScope,
  ): GotoRunItem {
    // Disabled items carry no plugin scope; only enabled configurations get a Good item with one.
    return if (runConfigEntity.isEnabled())
      GotoRunItem.Good(runConfigEntity, pluginScope, subtitle = subtitle)
    else GotoRunItem.Disabled(runConfigEntity, subtitle)

  }

  @OptOutFromScopes
  @Composable
  override fun FocusTargetScope.resultContent(
    result: GotoRunResult,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    // Rendering is handed to GotoRunResultContent, which gets this focus target scope and is
    // placed inside a boundary.
    boundary(GotoRunResultContent(result, this@resultContent))
  }
}
