/*
 * Ignores the current popup elements and always returns the fixed ones given at construction.
 */
package fleet.frontend.run.api.view

internal class ConstantPopupElements(
  private val uiPopupElements: UiPopupElements,
) : (UiPopupElements?) -> UiPopupElements? {
  override fun invoke(current: UiPopupElements?) =
    uiPopupElements
}
