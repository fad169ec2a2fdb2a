/*
 * Renders the body of a run tab as a row that, when the latest root run node has test trees,
 * splits into a test-tree pane and an output pane, and otherwise shows only the output pane. Both
 * panes share a durable list of selected test nodes: the tree pane is handed it, and the output
 * pane reads it to choose whose output to show. renderOutput draws an optional progress bar above
 * the output, with wrapping and horizontal scrolling taken from a per-task-type override when one
 * exists.
 */
package fleet.frontend.run.impl.view

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.output.progressOutputEntity
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.isRoot
import fleet.common.run.api.test.testTrees
import fleet.common.run.impl.test.FailedTestNodeRerunEntity
import fleet.common.run.impl.test.RerunTestNodeContextEntity
import fleet.common.run.impl.test.producedBy
import fleet.compose.theme.components.DeterminateProgress
import fleet.compose.theme.components.IndeterminateProgress
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.run.api.RunOutputModifierEntity
import fleet.frontend.run.impl.RunTabEntity
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.frontend.run.impl.test.view.renderTestTrees
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.frontend.ui.following.FollowingKey
import fleet.frontend.ui.following.withFollowingRoot

import noria.NoriaContext
import noria.ui.withModifier
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitPart
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.splitView
import noria.ui.core.boundary

@Composable
fun NoriaContext.runNodeView(tab: RunTabEntity, isInVerticalPanel: Boolean) {
  withModifier(
    Modifier.background(theme[ThemeKeys.ToolBackground])
  ) {
    val rootRunNodeEntity = tab.runNodeIdentity.latestRoot
    // Held against the root run node, so each new latest root starts with an empty selection.
    val currentTestNodes = durableState(rootRunNodeEntity, "currentOutput") { emptyList<TestNodeEntity>() }
    Row {
      // Only the first selected node that still exists counts. If the list is empty or every node
      // is gone, the root run node's output is shown.
      val outputView: @Composable NoriaContext.() -> Unit = {
        val outputEntity: EntityWithOutput = read(currentTestNodes).firstOrNull { it.exists() }?.let { testTreeNode ->
          when {
            // A root test node has no output of its own, so the run node that produced it is
            // shown.
            testTreeNode.isRoot -> testTreeNode.producedBy
            // the node is being rerun: show the output of the rerun run node
            !testTreeNode.status.terminal && testTreeNode.producedBy.status.terminal -> {
              // The rerun context that lists this node among its originals supplies the rerun's
              // run node. If there is no context, or its request has no run node, the test node
              // itself is shown.
              val rerunContext = lookupOne(RerunTestNodeContextEntity::originalTestNodeEntities, testTreeNode)
              rerunContext?.runTaskRequestEntity?.runNodeEntity ?: testTreeNode
            }
            else -> {
              // This case covers finished nodes and running nodes whose producer is still running.
              // A failed-rerun record for the node redirects to the run node that failed.
              val rerunFailureInfo = lookupOne(FailedTestNodeRerunEntity::originalNode, testTreeNode)
              rerunFailureInfo?.failedRunNodeEntity ?: testTreeNode
            }
          }
        } ?: rootRunNodeEntity
        renderOutput(outputEntity, Modifier.focusGroup())
      }
      val testTrees = rootRunNodeEntity.testTrees.toList()
      if (testTrees.isNotEmpty()) {
        val splitStretchPolicy = StretchPolicy.PartPreserve(SplitPart.FIRST, 240.dp, 120.dp, StretchPolicy.Snap.Disabled)
        // The initial state comes from the stretch policy, and it is then kept durably per tab
        // under a key that includes the tab's eid.
        val splitState = stateWithDurableInit(RunNodeViewSplitDurableInitKey, { SplitState.fromPolicy(splitStretchPolicy) }) { v ->
          durableState(tab, "run-node-view-split-state-${tab.eid}") { v }
        }
        splitView(
          if (isInVerticalPanel) SplitDirection.VERTICAL else SplitDirection.HORIZONTAL,
          splitStretchPolicy,
          splitState = splitState,
        ) {
          first {
            renderTestTrees(tab, currentTestNodes, testTrees)
          }
          second {
            outputView()
          }
        }
      }
      else {
        outputView()
      }
    }
  }
}

@Composable
private fun NoriaContext.renderOutput(entityWithOutput: EntityWithOutput, modifier: Modifier = Modifier) {
  Column(modifier.background(theme[ThemeKeys.ToolBackground])) {
    boundary {
      val progressOutput = entityWithOutput.progressOutputEntity
      if (progressOutput != null) {
        val ratio = progressOutput.ratio
        // a negative ratio means the progress is unknown
        if (ratio < 0f) {
          IndeterminateProgress()
        }
        else {
          // The ratio is scaled to a percentage, so 0.25 becomes 25.
          DeterminateProgress(ratio * 100)
        }
      }
    }
    withFollowingRoot(FollowingKey.root(entityWithOutput.uid.id)) {
      val runTaskType = (entityWithOutput as? RunNodeEntity)?.requestEntity()?.runConfigEntity?.type
      // When there is no override entity, output wraps and does not scroll horizontally.
      val overrideModifier = runTaskType?.let { lookupOne(RunOutputModifierEntity::taskType, it)?.modifier }

      outputView(
        entityWithOutput = entityWithOutput,
        wrap = overrideModifier?.softWrapEnabled ?: true,
        allowHorizontalScroll = overrideModifier?.isHorizontallyScrollable ?: false,
      )
    }
  }
}
