/*
 * Reports whether popup elements exist; the closure context argument is ignored.
 */
package fleet.frontend.run.api.view

import noria.ClosureContext

internal object PopupElementsPresent : (ClosureContext, UiPopupElements?) -> Boolean {
  override fun invoke(lensContext: ClosureContext, uiPopupElements: UiPopupElements?) =
    uiPopupElements != null
}
