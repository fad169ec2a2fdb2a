/*
 * Renders the settings table of contents. Tree data built from the filtered groups feeds a tree
 * model. Rows are drawn below a spacer. A restartable effect selects the indicated group's path
 * whenever groupToIndicate changes.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.document.DocumentEntity
import fleet.compose.theme.launchRestart
import fleet.frontend.settings.SettingsGroup
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.StateCell
import noria._lambda
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.set
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel

@Composable
internal fun NoriaContext.TableOfContentScrollContent(
  filteredGroups: List<SettingsGroup>,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  groupsWithFailedValidation: Set<SettingsGroup>,
  showSearchResultsCount: Boolean,
  durableTreeState: StateCell<TreeState>,
  calledGroupRef: StateCell<Pair<SettingsGroup?, Boolean>>,
  pluginScope: PluginScope,
  getOrCreateDocument: suspend () -> DocumentEntity,
  groupToIndicate: SettingsGroup?,
) {
  Column(
    modifier = Modifier.fillMaxWidth(),
    propagateMinConstraints = true,
  ) {
    val data = tocTree(
      filteredGroups = filteredGroups,
      byGroupKeys = byGroupKeys,
      groupsWithFailedValidation = groupsWithFailedValidation,
      showSearchResultCount = showSearchResultsCount,
    )

    // A selection is recorded into calledGroupRef, paired with false, only when exactly one item
    // is selected; empty or multiple selections leave it unchanged.
    val treeModel = treeModel<SettingsGroup>(
      data = data,
      treeViewOptions = TreeViewOptions(),
      treeState = durableTreeState,
      onSelectionChanged = { value ->
        value.singleOrNull()?.item?.let { group ->
          calledGroupRef.set(group to false)
        }
      },
    )

    Spacer(Modifier.height(106.dp))

    Column(
      modifier = Modifier.fillMaxWidth(),
      propagateMinConstraints = true,
    ) {
      tableOfContentRows(treeModel, pluginScope, getOrCreateDocument)
    }

    _lambda {
      // re-selects the path to the indicated group whenever it changes
      launchRestart(groupToIndicate) {
        // When groupToIndicate is null, nothing is selected and the current selection stays as it
        // is.
        if (groupToIndicate != null) {
          val root = TreePath(data.key, null)
          // The sequence starts at the root and calls ancestorStep until it returns null; drop(1)
          // skips the root, since it already forms the root path. For example, steps R, A, B fold
          // into TreePath(B, TreePath(A, TreePath(R, null))).
          val path = generateSequence(data) { item -> ancestorStep(item, groupToIndicate) }.drop(1)
            .fold(root) { r, e -> TreePath(e.key, r) }
          treeModel.select(path)
        }
      }
    }
  }
}
