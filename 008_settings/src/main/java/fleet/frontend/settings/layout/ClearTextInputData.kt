/*
 * Clears a TextInputData; passed as an updater to state cells.
 */
package fleet.frontend.settings.layout

import noria.model.components.TextInputData

internal object ClearTextInputData : (TextInputData) -> TextInputData {
  override fun invoke(it: TextInputData): TextInputData = it.clear()
}
