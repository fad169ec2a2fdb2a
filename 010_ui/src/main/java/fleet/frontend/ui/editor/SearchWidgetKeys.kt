/*
 * Test-data keys under "search.widget": a panel path, an appeared marker and a key for the
 * widget's text input model cell.
 */
package fleet.frontend.ui.editor

import fleet.compose.theme.TestDataKey
import fleet.compose.theme.TestDataKeys
import noria.StateCell
import noria.model.components.TextInputData

object SearchWidgetKeys : TestDataKeys("search.widget") {
  val panelPath: String = path("panel")

  val appeared: TestDataKey<Unit> = key("appeared")

  val textInputModel: TestDataKey<StateCell<TextInputData>> = key("text.input.model")
}
