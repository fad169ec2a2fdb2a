package fleet.frontend.run.impl.test.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.children
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.RunTabEntity
import fleet.kernel.plugins.findPluginScope
import noria.NoriaContext
import noria.StateCell
import noria.model.buildActions
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.treeView
import noria.ui.withModifier

/**
 * The test trees of a run tab: each tree's test nodes as a tree, every node drawn with its status. Selecting a node
 * makes it the only node of [currentTestNodes], whose output the tab then shows; the selection is what the test tree's
 * context actions work on.
 */
@Composable
internal fun NoriaContext.renderTestTrees(tab: RunTabEntity, currentTestNodes: StateCell<List<TestNodeEntity>>, testTrees: List<TestTreeEntity>) {
  val pluginScope = findPluginScope(RunPlugin)
  val taskTypes = testTrees.map { it.runTask.type }.toSet()
  val selected = read(currentTestNodes)
  val roots = testTrees.filter { it.exists() }.map { testTreeItem(it.root) }
  val model = treeModel(rootTreeItem = TreeItem<EntityWithOutput>(key = tab, hasChildren = true, treeItemCallback1 = TreeChildrenLambda(roots)),
                        options = TreeViewOptions(showRoot = false),
                        onSelect = { items -> currentTestNodes.update { items.mapNotNull { it.item as? TestNodeEntity } } })
  withModifier(Modifier
                 .focusData { put(selectedTestNodes, selected) }
                 .contextActions(buildActions { contextActionsForTaskTypes(pluginScope, taskTypes) })) {
    treeView(model)
  }
}

/** The item of [node] and, expanded under it, those of its children. */
private fun testTreeItem(node: TestNodeEntity): TreeItem<EntityWithOutput> {
  val children = node.children.map { testTreeItem(it) }
  return TreeItem(key = node, item = node, hasChildren = children.isNotEmpty(), expanded = true,
                  treeItemCallback1 = TreeChildrenLambda(children), renderFn = ToTreeItemContent(node, children))
}
