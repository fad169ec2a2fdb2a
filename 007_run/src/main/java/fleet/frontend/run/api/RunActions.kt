/*
 * Builds the run, debug, rerun, stop and run-current-file actions, and registers ad hoc run task
 * providers per media type. Each run-style action resolves a run config and node pair, trying the
 * unique-context keys first and then the tab keys, via tryObtainConfigNodePair. An existing node
 * is stopped and rerun inside a saga keyed on its config. Otherwise the in-context actions run at
 * the editor's target offset or primary caret. getTaskDescriptorsAtOffset reads a descriptor
 * straight from run-config JSON documents, and asks every task collector service in parallel for
 * any other document.
 */
package fleet.frontend.run.api

import andel.CapturedOffset
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.SourcePosition
import fleet.api.workspace.document.MediaType
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.location
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.asEditor
import fleet.frontend.lang.astAtOffset
import fleet.frontend.run.impl.AdhocRunTaskProviderEntity
import fleet.frontend.run.impl.config.getParentRunConfig
import fleet.frontend.run.impl.config.getRunConfigName
import fleet.frontend.run.impl.config.property
import fleet.frontend.run.impl.config.recentRunConfigs
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.withEntities
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.language.json.parser.asJsonString
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskDescriptor
import fleet.protocol.run.TaskType
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.ActionId
import noria.model.ActionRegistrar
import noria.model.CommonDataKeys
import noria.model.LastAppearedDataKey
import noria.model.LookupScope
import noria.model.Presenter
import noria.model.Requirement
import noria.model.UniqueDataKey
import noria.ui.components.editor.targetOffsetOrPrimaryCaret
import org.jetbrains.annotations.ApiStatus


/**
 * Fallback source for the config; runAction reads it only after the unique-context keys give no
 * pair.
 */
val RunConfigFromTab = LastAppearedDataKey<RunConfigEntity>("run/run-config-from-taby")

val RunNodeFromTab = LastAppearedDataKey<RunNodeEntity>("run/run-node-from-tab")

/**
 * Takes precedence over RunConfigFromTab and RunNodeFromTab when runAction resolves a pair.
 */
@ApiStatus.Experimental
val RunConfigFromUniqueContext = UniqueDataKey<RunConfigEntity>("run/run-config-static")

@ApiStatus.Experimental
val RunNodeFromUniqueContext = UniqueDataKey<RunNodeEntity>("run/run-node-static")

/**
 * Registers one AdhocRunTaskProviderEntity storing the media type, the priority (default 0) and
 * the suspend provider that maps a document and offset to a RunTask.
 */
@ContributionPoint
fun ContributionScope.adhocRunTaskProvider(
  mediaType: MediaType,
  priority: Int = 0,
  provider: suspend (document: DocumentEntity, offset: Long) -> RunTask,
) {
  new(AdhocRunTaskProviderEntity::class) {
    this.mediaType = mediaType
    this.priority = priority
    this.provider = provider
  }
}

fun ContributionScope.installRunActions() {
  actions {
    runInContextAction(
      id = RunActionId.RunInContext.id,
      name = "Run in Context",
      debug = false,
      pluginScope = contributorScope,
    )
    runInContextAction(
      id = DebugActionIds.DebugInContext.id,
      name = "Debug in Context",
      debug = true,
      pluginScope = contributorScope,
    )
    // Rerun acts only when a node was resolved; a config with no node leaves the callback doing
    // nothing.
    runAction(RunActionId.Rerun.id, "Rerun") { getRunConfig ->
      callback { context ->
        val (runConfig, runNode) = getRunConfig(context) ?: return@callback
        if (runNode != null) {
          stopAndRerunAsync(contributorScope, runNode, runConfig)
        }
      }
    }
    action(RunActionId.Stop.id, "Stop") {
      // Stop reads only the tab key, so a node given through RunNodeFromUniqueContext is not
      // stopped here.
      val runNode = optional(RunNodeFromTab)
      callback { context ->
        // In a change of its own: here the plugin's contribution scope (a change long over) would be the change written in.
        context.getValue(runNode)?.let { node -> contributorScope.launch { change { stopRunNode(node) } } }
      }
    }
    // The builder receives the contribution scope so its callbacks can launch work beyond this
    // registration.
    action(RunActionId.RunCurrentFile.id, "Run Current File", RunActionBuilder(this@installRunActions))
  }
}

/**
 * Rerunning an existing node wins over running at the caret, so the debug flag only affects the
 * caret path; a rerun keeps the node's own debug setting.
 */
private fun ActionRegistrar.runInContextAction(id: ActionId, name: String, debug: Boolean, pluginScope: PluginScope) {
  runAction(id, name) { getRunConfig ->
    val editorEntity = optional(FleetDataKeys.editorEntity)
    val targetOffset = optional(CommonDataKeys.targetOffset)
    callback { context ->
      val configAndNode = getRunConfig(context)
      val runNode = configAndNode?.second
      val editor = context.getValue(editorEntity)
      val offset = context.getValue(targetOffset)
      when {
        // For example, a resolved config whose nodes are all terminal gives a null node, so
        // control falls through to the editor branch.
        configAndNode != null && runNode != null -> stopAndRerunAsync(pluginScope, runNode, configAndNode.first)
        editor != null -> pluginScope.launch { runAtCaret(editor, offset, debug) }
        else -> Unit
      }
    }
  }
}

/**
 * Wraps action registration so every builder gets the same lookup function, which is evaluated
 * lazily against each callback's context.
 */
private fun ActionRegistrar.runAction(id: ActionId, name: String, actionBuilder: ActionBuilder.(getRunConfig: (LookupScope) -> Pair<RunConfigEntity, RunNodeEntity?>?) -> Presenter) {
  action(id, name) {
    val explicitRunConfigEntity = optional(RunConfigFromUniqueContext)
    val explicitRunNodeEntity = optional(RunNodeFromUniqueContext)
    val contextRunConfigEntity = optional(RunConfigFromTab)
    val contextRunNodeEntity = optional(RunNodeFromTab)
    // an explicitly supplied config or node is preferred over the one from the tab
    actionBuilder(this) { lookupScope ->
      lookupScope.tryObtainConfigNodePair(explicitRunConfigEntity, explicitRunNodeEntity)
        ?: lookupScope.tryObtainConfigNodePair(contextRunConfigEntity, contextRunNodeEntity)
    }
  }
}

/**
 * Tries to find a config-node pair from two requirements.
 *
 * If config requirement is actually satisfied, then it is always preferred, together with the given node
 * or its first non-terminal node. If not, then other requirement is used.
 *
 * If only a node is available, then searches the recent configs for one with the node's title
 */
internal fun LookupScope.tryObtainConfigNodePair(configRequirement: Requirement<RunConfigEntity>, nodeRequirement: Requirement<RunNodeEntity>): Pair<RunConfigEntity, RunNodeEntity?>? {
  // A present config always wins, even if no node can be found for it; the pair then carries a
  // null node.
  getValue(configRequirement)?.let { explicit ->
    val node = getValue(nodeRequirement) ?: explicit.nodes.firstOrNull { !it.status.terminal }
    return explicit to node
  }

  // Without a config, the first recent config whose presentation title equals the node's title is
  // paired with it; no title match, or no node, yields null.
  return getValue(nodeRequirement)?.let { node -> recentRunConfigs().firstOrNull { node.title == it.presentation().title }?.let { it to node } }
}

internal suspend fun runAtCaret(editor: EditorEntity, targetOffset: CapturedOffset?, debug: Boolean) {
  val document = editor.document
  // A null targetOffset falls back to the primary caret of the editor.
  val offset = targetOffsetOrPrimaryCaret(targetOffset, editor.asEditor(false))
  val location = SourcePosition(document.location(), offset)
  // Both entities are held for the duration of the run request, which receives the document and
  // editor along with the built source position.
  withEntities(document, editor) {
    logger.debug { "run at offset $offset of $location, debug: $debug" }
    runAction(document, editor, location, occurrence = null, debug = debug)
  }
}

internal fun stopAndRerunAsync(pluginScope: PluginScope, runNode: RunNodeEntity, runConfig: RunConfigEntity) {
  // The saga is keyed on the config, and stopping precedes the restart so the old node is stopped
  // before the new run begins.
  pluginScope.saga(runConfig) {
    stopRunNode(runNode)
    // The rerun reuses the node's stored location and debug flag rather than any current caret
    // position.
    runAction(runConfig, runNode, runNode.location, occurrence = null, debug = runNode.debug, swallowNonReentrant = false)
  }
}

internal suspend fun getTaskDescriptorsAtOffset(document: DocumentEntity, offset: Long): List<TaskDescriptor> {
  return coroutineScope {
    // Run-config JSON documents are handled locally and never sent to the collector services.
    val runConfigDocument = lookupOne(RunConfigDocumentEntity::document, document)
    if (runConfigDocument != null) {
      listOfNotNull(getRunJsonTaskDescriptorAtOffset(runConfigDocument, offset))
    }
    else {
      // Services are queried concurrently; awaitAll keeps service order, and services that return
      // no task, or a task with no descriptor, are dropped.
      runTaskCollectorServices()
        .map { runTaskCollectorService -> async { runTaskCollectorService.findRunTask(document.uid, offset) } }
        .awaitAll()
        .mapNotNull { it?.descriptor }
    }
  }
}

internal suspend fun getRunJsonTaskDescriptorAtOffset(document: RunConfigDocumentEntity, offset: Long): TaskDescriptor? {
  // Walks from the leaf at the offset up to its enclosing run config in the parsed JSON tree; any
  // missing step yields null.
  return astAtOffset(document.document, offset)
            ?.getActualAst()?.root()
            ?.leafByOffset(offset)
            ?.getParentRunConfig()
            ?.let {
              val name = it.getRunConfigName() ?: return null
              // The type must be a JSON string; a missing or non-string type makes the whole
              // result null, as does a missing name.
              val type = it.property("type")?.valueNode?.asJsonString() ?: return null
              TaskDescriptor(name, TaskType(type))
            }
}
