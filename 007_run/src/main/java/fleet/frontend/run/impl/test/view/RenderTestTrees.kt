package fleet.frontend.run.impl.test.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.ancestors
import fleet.common.run.api.test.traverse
import fleet.compose.theme.components.UiText
import fleet.frontend.run.impl.RunTabEntity
import noria.NoriaContext
import noria.StateCell

/**
 * The test trees of a run tab: every test node of [testTrees], indented by its depth, with its status.
 * Clicking a node makes it the only node of [currentTestNodes], whose output the tab then shows.
 */
@Composable
internal fun NoriaContext.renderTestTrees(tab: RunTabEntity, currentTestNodes: StateCell<List<TestNodeEntity>>, testTrees: List<TestTreeEntity>) {
  val selected = read(currentTestNodes)
  Column {
    for (tree in testTrees) {
      if (!tree.exists()) continue
      for (node in tree.root.traverse()) {
        val depth = node.ancestors(includeSelf = false).size
        val marker = if (node in selected) "> " else ""
        UiText(text = "$marker${node.title} [${node.status.name.lowercase()}]",
               modifier = Modifier
                 .padding(start = (depth * 16).dp)
                 .clickable { currentTestNodes.update { listOf(node) } })
      }
    }
  }
}
