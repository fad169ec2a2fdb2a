/*
 * Test data keys for detecting that the password dialog appeared and for reaching the focus nodes
 * of its login and password fields.
 */
package fleet.frontend.ui.workspaces

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import noria.ui.core.FocusNode

object PasswordDialogViewTestKeys: TestDataKeys("password.dialog") {
  val appeared: TestDataKey<Unit> = key("appeared")
  /**
   * Unlike appeared, these two keys are built with the TestDataKey constructor rather than key().
   */
  val loginFocusRef: TestDataKey<FocusNode> = TestDataKey("login.focus.ref")
  val passwordFocusRef: TestDataKey<FocusNode> = TestDataKey("password.focus.ref")
}
