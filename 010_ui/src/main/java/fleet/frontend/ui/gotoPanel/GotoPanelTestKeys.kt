/*
 * Declares the goto dialog's test data keys, each typed by the value a test reads through it.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys

import noria.ui.core.FocusNode

object GotoPanelTestKeys : TestDataKeys("goto.dialog") {
  val appeared: TestDataKey<Unit> = key("appeared")
  val activeScope: TestDataKey<GotoProviderFactory<*>> = key("scope.active")
  /**
   * Built with the TestDataKey constructor directly, not with the key helper every other field
   * here uses.
   */
  val resultsFocusRef: TestDataKey<FocusNode> = TestDataKey("results.focus.ref")
  val result: TestDataKey<Any> = key("result")
  val layoutCoordinates: TestDataKey<State<LayoutCoordinates?>> = key("layout.coordinates")
}
