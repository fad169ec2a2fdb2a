/*
 * Registers the test tree's context actions and decides which run nodes a stop request should end.
 * contextActionsForTaskTypes adds four actions to the registrar. The two rerun actions build their
 * presenter through smartModeDynamicIf, which uses a smart-mode-aware presenter when any of the
 * given task types needs smart mode for reruns. findRunNodeEntitiesToStop reads the thread-bound
 * database. It walks a test node's ancestors or its subtree, and falls back to a rerun context's
 * run node when the node's producing run node has already ended.
 */
package fleet.frontend.run.impl.test.view

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestingState
import fleet.common.run.api.test.ancestors
import fleet.common.run.api.test.traverse
import fleet.common.run.impl.test.RerunTestNodeContextEntity
import fleet.common.run.impl.test.producedBy
import fleet.common.run.impl.test.testRerunRequiresSmartMode
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.RunNodeFromTab
import fleet.kernel.plugins.PluginScope
import fleet.plugins.smartMode.frontend.smartModeDynamic
import fleet.protocol.run.TaskType

import noria.model.ActionBuilder
import noria.model.ActionRegistrar
import noria.model.LookupScope
import noria.model.Presenter
import noria.model.PresenterScope
import noria.model.Requirement

internal fun ActionRegistrar.contextActionsForTaskTypes(
  pluginScope: PluginScope,
  taskTypes: Set<TaskType>,
) {
  // Only the two rerun actions take taskTypes, because the smart-mode choice depends on them.
  stopTestNodeAction(pluginScope)
  rerunTestNodeAction(pluginScope, taskTypes)
  rerunFailedTestNodesAction(pluginScope, taskTypes)
  showComparisonFailureDiff(pluginScope)
}

private fun ActionRegistrar.stopTestNodeAction(
  pluginScope: PluginScope,
) {
  action(TestTreeActionIds.StopTest.id, "Stop") {
    setDefaultIcon(IconKeys.stop)
    val selectedNodes = required(selectedTestNodes)

    callback(stopTestNodeCallback(
      selectedNodes = selectedNodes,
      pluginScope = pluginScope,
    ))
  }
}

private fun ActionRegistrar.rerunTestNodeAction(
  pluginScope: PluginScope,
  taskTypes: Set<TaskType>,
) {
  action(TestTreeActionIds.RerunTest.id, "Rerun Test") {
    setDefaultIcon(IconKeys.restart)
    val selectedNodes = required(selectedTestNodes)
    // The debug flag is read as optional, unlike the selection, and is passed to the callback as
    // it comes.
    val rerunWithDebug = optional(rerunWithDebug)
    smartModeDynamicIf(taskTypes.requiresSmartMode) scope@{
      rerunTestNodeCallback(
        selectedNodes = selectedNodes,
        pluginScope = pluginScope,
        rerunWithDebug = rerunWithDebug,
      )
    }
  }
}

private fun ActionRegistrar.rerunFailedTestNodesAction(
  pluginScope: PluginScope,
  taskTypes: Set<TaskType>,
) {
  action(TestTreeActionIds.RerunFailed.id, "Rerun Failed Tests") {
    val rerunWithDebug = optional(rerunWithDebug)
    // This action works from the tab's run node rather than the selected test nodes.
    val runNodeEntity = required(RunNodeFromTab)
    smartModeDynamicIf(taskTypes.requiresSmartMode) scope@{
      rerunFailedTestNodesCallback(
        runNodeEntity = runNodeEntity,
        pluginScope = pluginScope,
        rerunWithDebug = rerunWithDebug
      )
    }
  }
}

private fun ActionRegistrar.showComparisonFailureDiff(
  pluginScope: PluginScope,
) {
  // No callback is built here; presentation and behaviour come from
  // comparisonFailureDiffPresenter.
  action(
    actionId = TestTreeActionIds.ShowComparisonFailure.id,
    title = "Show Diff",
    presenter = comparisonFailureDiffPresenter,
  )
}

internal fun TestNodeEntity.findRunNodeEntitiesToStop(): List<RunNodeEntity> {
  // The branches are tried in order. For example, a NOT_STARTED node whose producing run node is
  // still active matches the second branch and stops that producer, so the ancestors are never
  // searched.
  return when {
    // nothing to stop, the test node is finished
    status.terminal -> emptyList()

    // the run node that produced the test node is still active, stop it
    !producedBy.status.terminal -> listOf(producedBy)

    // the test node hasn't started yet: stop the run node of the closest rerun context among the ancestors
    status == TestingState.NOT_STARTED -> {
      // Ancestors whose lookup yields no run node are skipped, and firstOrNull keeps the first one
      // that does. If none does, listOfNotNull returns an empty list.
      listOfNotNull(
        ancestors()
          .mapNotNull { testNode ->
            val prop = RerunTestNodeContextEntity::originalTestNodeEntities
            // The loop finds each rerun context whose originalTestNodeEntities holds this node. It
            // keeps the first match and throws on a second, naming both matches in the message.
            var rerunTestNodeContext: Any? = null
            var found = false
            // a test node may belong to at most one rerun context
            for (element in lookupImpl(DbContext.threadBound.impl, prop, testNode, RerunTestNodeContextEntity::class)) {
              if (found) {
                throw IllegalArgumentException(
                  "Collection contains more than one matching element: $rerunTestNodeContext, $element  searched prop $prop and value $testNode")
              }
              rerunTestNodeContext = element
              found = true
            }
            (rerunTestNodeContext as RerunTestNodeContextEntity?)?.runTaskRequestEntity?.runNodeEntity
          }
          .firstOrNull()
      )
    }

    // stop the run nodes of all started test nodes in the subtree
    else -> {
      // Nodes that have not started are dropped. Each remaining node maps to its producer if that
      // producer is still active, otherwise to its rerun context's run node. distinct collapses
      // duplicates, so three started tests from one run node yield one entry.
      traverse(false)
        .filter { testNodeEntity -> testNodeEntity.status != TestingState.NOT_STARTED }
        .mapNotNull { activeTestNode ->
          when (activeTestNode.producedBy.status.terminal) {
            false -> activeTestNode.producedBy
            else -> {
              // This is the same single-match lookup as in the ancestor branch, applied to the
              // started node.
              val prop = RerunTestNodeContextEntity::originalTestNodeEntities
              var rerunTestNodeContext: Any? = null
              var found = false
              // a test node may belong to at most one rerun context
              for (element in lookupImpl(DbContext.threadBound.impl, prop, activeTestNode, RerunTestNodeContextEntity::class)) {
                if (found) {
                  throw IllegalArgumentException(
                    "Collection contains more than one matching element: $rerunTestNodeContext, $element  searched prop $prop and value $activeTestNode")
                }
                rerunTestNodeContext = element
                found = true
              }
              (rerunTestNodeContext as RerunTestNodeContextEntity?)?.runTaskRequestEntity?.runNodeEntity
            }
          }
        }
        .distinct()
        .toList()
    }
  }
}

/**
 * The result is true if at least one type needs it; for example, a set where only one of two types
 * requires smart mode gives true.
 */
private val Set<TaskType>.requiresSmartMode: Boolean
  get() = any { it.testRerunRequiresSmartMode }

/**
 * The lambda receives the condition as its argument, so it knows which presenter variant is
 * wrapping it.
 */
private fun ActionBuilder.smartModeDynamicIf(
  condition: Boolean,
  presenter: PresenterScope.(Boolean) -> Unit,
): Presenter =
  when (condition) {
    true -> smartModeDynamic { presenter(true) }
    else -> dynamic { presenter(false) }
  }

internal fun LookupScope.safeValue(requirement: Requirement<List<TestNodeEntity>>): List<TestNodeEntity> {
  // A missing requirement value gives an empty list, and entities for which takeIfExists yields
  // null are dropped.
  return getValue(requirement)?.mapNotNull { it.takeIfExists() } ?: emptyList()
}
