/*
 * Supplies the server field's initial text input state, prefilled with github.com.
 */
package fleet.frontend.ui.workspaces

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal val GithubTokenServerDefault: () -> TextInputData = {
  createTextInputData(text = "github.com")
}
