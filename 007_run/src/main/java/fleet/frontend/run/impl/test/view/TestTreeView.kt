package fleet.frontend.run.impl.test.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Row
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestingState
import fleet.common.run.api.test.children
import fleet.common.run.api.test.testTrees
import fleet.common.run.api.test.traverse
import fleet.common.run.impl.test.producedBy
import fleet.common.run.impl.test.supportsTestNodeRerun
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.components.toPopupPosition
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.run.api.runAction
import fleet.frontend.run.api.stopRunNode
import fleet.frontend.run.impl.test.TestNodeRenderer
import fleet.frontend.run.impl.test.TestNodeRendererEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionBuilder
import noria.model.LastAppearedDataKey
import noria.model.OptionalRequirement
import noria.model.PerformScope
import noria.model.Presenter
import noria.model.PresenterScope
import noria.model.Requirement
import noria.model.buildAction
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.lens
import noria.remember
import noria.ui.components.withCloseablePopup
import noria.ui.withModifier

/** The test nodes that the test tree's actions work on: the tree's selection, the clicked node first. */
internal val selectedTestNodes: LastAppearedDataKey<List<TestNodeEntity>> = LastAppearedDataKey("run/selected-test-nodes")

/** Whether a rerun started from the test tree runs in debug mode. */
internal val rerunWithDebug: LastAppearedDataKey<Boolean> = LastAppearedDataKey("run/rerun-with-debug")

/** Stops the run nodes that run the selected test nodes now (see findRunNodeEntitiesToStop). */
internal fun stopTestNodeCallback(selectedNodes: Requirement<List<TestNodeEntity>>, pluginScope: PluginScope): PerformScope.() -> Unit = {
  val perform = this
  pluginScope.launch {
    change {
      perform.safeValue(selectedNodes).flatMap { it.findRunNodeEntitiesToStop() }.distinct().forEach { stopRunNode(it) }
    }
  }
}

/** Reruns the selected test nodes once all of them have finished and their task types allow it. */
internal fun PresenterScope.rerunTestNodeCallback(
  selectedNodes: Requirement<List<TestNodeEntity>>,
  pluginScope: PluginScope,
  rerunWithDebug: OptionalRequirement<Boolean>,
) {
  val nodes = safeValue(selectedNodes)
  rerunTestNodes(nodes.filter { it.status.terminal }, nodes.size, pluginScope, getValue(rerunWithDebug) == true)
}

/** Reruns the failed tests (the failed leaves) of the run node's test trees. */
internal fun PresenterScope.rerunFailedTestNodesCallback(
  runNodeEntity: Requirement<RunNodeEntity>,
  pluginScope: PluginScope,
  rerunWithDebug: OptionalRequirement<Boolean>,
) {
  val failed = getValue(runNodeEntity).testTrees.flatMap { tree ->
    tree.root.traverse().filter { it.status == TestingState.FAILED && it.children.isEmpty() }.toList()
  }
  rerunTestNodes(failed, failed.size, pluginScope, getValue(rerunWithDebug) == true)
}

/**
 * Enabled when there are [nodes] and each of the [expected] ones may be rerun; the rerun runs the configuration of
 * each run node that produced them again.
 */
private fun PresenterScope.rerunTestNodes(nodes: List<TestNodeEntity>, expected: Int, pluginScope: PluginScope, debug: Boolean) {
  setEnabled(nodes.isNotEmpty() && nodes.size == expected && nodes.all { it.tree.runTask.type.supportsTestNodeRerun })
  val producers = nodes.map { it.producedBy }.distinct()
  callback {
    pluginScope.launch {
      for (producer in producers) {
        val runConfig = producer.requestEntity()?.runConfigEntity ?: continue
        runAction(runConfig, producer, producer.location, occurrence = null, debug = debug, swallowNonReentrant = false)
      }
    }
  }
}

/**
 * Show Diff of a failed comparison: the host's test nodes carry no expected and actual values here, so the action
 * stays hidden.
 */
internal val comparisonFailureDiffPresenter: ActionBuilder.() -> Presenter = buildAction {
  required(selectedTestNodes)
  dynamic { hidden = true }
}

/** Where [node]'s test is in the sources: the host's test nodes carry no location here. */
@Suppress("UNUSED_PARAMETER")
internal fun navigationParameters(node: TestNodeEntity): NavigationParameters? = null

/** Opens the row's context menu: the shortcut form of [ContextMenuShortcutAction]. */
internal class OpenContextMenuAction(private val menuOriginState: StateCell<Any?>) {
  @Suppress("UNCHECKED_CAST")
  fun execute(builder: ActionBuilder): Presenter = ContextMenuShortcutAction(menuOriginState as StateCell<MenuOrigin?>)(builder)
}

/** The test node's own drawing, as no task type gives a renderer of its own. */
private object DefaultTestNodeRenderer : TestNodeRenderer

/**
 * A row of the test tree: the node drawn by its task type's renderer, with the row's context menu while a menu origin
 * is set.
 */
internal class ImplTreeItemContent(
  private val menuOriginState: StateCell<Any?>,
  private val actionContextCollector: ActionContextCollector,
  private val entity: TestNodeEntity,
  private val path: TreePath,
  private val opts: TreeItemOpts,
  @Suppress("unused") private val children: List<Any?>,
) {
  @Composable
  operator fun invoke(ctx: NoriaContext) {
    val renderer = lookupOne(TestNodeRendererEntity::taskType, entity.tree.runTask.type)?.renderer ?: DefaultTestNodeRenderer
    val menuOrigin = ctx.read(menuOriginState) as MenuOrigin?
    val colors = itemCellColors(opts.toItemOpts())
    ctx.Row(verticalAlignment = Alignment.CenterVertically) {
      with(renderer) { renderTestTreeNode(colors, opts, entity) }
    }
    // Shown while a menu origin is set; closing it (Escape, a click outside, an item chosen) clears the origin.
    val shown = ctx.remember { menuOriginState.lens({ MenuOriginPresentLens(this, it as MenuOrigin?) }, { origin, show -> MenuOriginIfShown(origin as MenuOrigin?, show) }) }
    ctx.withCloseablePopup(popupShownState = shown, position = menuOrigin.toPopupPosition(), popup = {
      withModifier(androidx.compose.ui.Modifier) { WithCloseablePopupLambda(actionContextCollector, entity)(this) }
    })
  }
}
