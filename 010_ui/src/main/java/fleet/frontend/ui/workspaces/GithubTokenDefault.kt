/*
 * Supplies the token field's initial state: empty text, focused on creation.
 */
package fleet.frontend.ui.workspaces

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal val GithubTokenDefault: () -> TextInputData = {
  createTextInputData(text = "", isFocused = true)
}
