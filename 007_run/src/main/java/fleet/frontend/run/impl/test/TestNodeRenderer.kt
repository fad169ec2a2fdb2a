/*
 * Draws one row of a test tree: a status icon, the title with search-match highlighting, and an
 * optional run time. renderTestTreeNode calls the three parts in that order, and each is a default
 * member that an implementing object may override on its own. The parts share nothing but the node
 * and colors they are given.
 */
package fleet.frontend.run.impl.test

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestingState
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.icons.IconKeys

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import noria.NoriaContext
import noria.ui.components.tree.TreeItemOpts

interface TestNodeRenderer {
  @Composable
  fun NoriaContext.renderTestTreeNode(colors: ItemCellColors, opts: TreeItemOpts, node: TestNodeEntity) {
    renderTestingState(node)
    renderTitle(node, opts, colors)
    renderDuration(node, colors)
  }

  @Composable
  fun NoriaContext.renderTestingState(node: TestNodeEntity) {
    // Any status other than these six draws nothing, so the row then begins directly with the
    // title's 4dp spacer.
    when (node.status) {
      TestingState.SUCCEED -> {
        Icon(IconKeys.TestRunner.testPassed)
      }

      TestingState.FAILED -> {
        Icon(IconKeys.TestRunner.testError)
      }

      TestingState.SKIPPED -> {
        Icon(IconKeys.TestRunner.testIgnored)
      }

      TestingState.STOPPED -> {
        Icon(IconKeys.TestRunner.testCancelled)
      }

      TestingState.NOT_STARTED -> {
        Icon(IconKeys.TestRunner.testNotRun)
      }

      TestingState.RUNNING -> {
        // The spinner supplies a changing angle that rotates the progress icon while the test
        // runs.
        Spinner {
          Icon(icon = IconKeys.progress, rotation = it)
        }
      }

      else -> {}
    }
  }

  @Composable
  fun NoriaContext.renderTitle(node: TestNodeEntity, opts: TreeItemOpts, colors: ItemCellColors) {
    Spacer(modifier = Modifier.width(4.dp))
    // The opts.matcher marks the parts of the title that match the tree's filter, and the title is
    // drawn in colors.text.
    val annotatedString = buildStringWithMatcher(node.title, opts.matcher, color = colors.text)
    UiText(string = annotatedString, paragraphStyle = NoriaParagraphStyle.multiline)
  }

  fun NoriaContext.renderDuration(node: TestNodeEntity, colors: ItemCellColors) {
    // When no duration is found (null), both the spacer and the text are left out. Otherwise the
    // value is read as milliseconds, so 1500 is shown as Duration's text "1.5s".
    getInferredDuration(node)?.let { durationMillis ->
      Spacer(modifier = Modifier.width(4.dp))
      UiText(text = durationMillis.toDuration(DurationUnit.MILLISECONDS).toString(), color = colors.secondaryText)
    }
  }
}
