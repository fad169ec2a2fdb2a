/*
 * Passes popup elements through while shown and yields null once hidden.
 */
package fleet.frontend.run.api.view

internal object PopupElementsIfShown : (UiPopupElements?, Boolean) -> UiPopupElements? {
  override fun invoke(uiPopupElements: UiPopupElements?, newShown: Boolean) =
    if (newShown)
      uiPopupElements
    else
      null
}
