/*
 * Declares test data keys under the "workspace.description" namespace: a focus node reference and
 * an appearance marker.
 */
package fleet.frontend.ui.workspaces

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import noria.ui.core.FocusNode

object WorkspaceDescriptionTestDataKeys : TestDataKeys("workspace.description") {
  val focusRef: TestDataKey<FocusNode> = TestDataKey("focus.ref")
  val appeared: TestDataKey<Unit> = key("appeared")
}
