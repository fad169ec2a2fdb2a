/*
 * Declares typed test-data keys for the places tree's focus node and tree model, grouped under the
 * "navigation.places.view.base" name passed to TestDataKeys.
 */
package fleet.frontend.ui.places

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import fleet.frontend.places.PlacesTreeNode
import noria.ui.components.tree.TreeModel
import noria.ui.core.FocusNode

object BasePlacesViewKeys : TestDataKeys("navigation.places.view.base") {
  val treeFocusNode: TestDataKey<FocusNode> = key("tree.focus")
  val treeModel: TestDataKey<TreeModel<PlacesTreeNode>> = key("tree.model")
}
