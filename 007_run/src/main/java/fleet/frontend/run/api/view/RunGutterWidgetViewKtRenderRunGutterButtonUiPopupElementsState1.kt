/*
 * A function with no arguments that always returns null, typed as UiPopupElements?.
 */
package fleet.frontend.run.api.view

import kotlin.jvm.internal.Lambda

internal object RunGutterWidgetViewKtRenderRunGutterButtonUiPopupElementsState1 : Lambda<UiPopupElements?>(0), () -> UiPopupElements? {
  override fun invoke(): UiPopupElements? {
    return null
  }
}
