/*
 * Singleton no-argument function that returns the result of calling createTextInputData with no
 * arguments on each invocation.
 */
package fleet.frontend.settings.layout

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal object SearchInputDataDefault : () -> TextInputData {
  override fun invoke(): TextInputData {
    return createTextInputData()
  }
}
