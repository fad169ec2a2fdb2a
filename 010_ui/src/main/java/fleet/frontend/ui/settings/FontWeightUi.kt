/*
 * Sets up the font weight setting and shares one map from numeric weights to names between the
 * option-name lookup and the renderer.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingUiBuilder

object FontWeightUi : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    // Keys run from 100 to 900 in steps of 100, plus 950, so any weight outside these keys has no
    // label in this map.
    val valueToLabelMapping: Map<Int, String> = mapOf(
      100 to "Thin",
      200 to "Extra-Light (Ultra-Light)",
      300 to "Light",
      400 to "Normal (Regular)",
      500 to "Medium",
      600 to "Semi-Bold (Demi-Bold)",
      700 to "Bold",
      800 to "Extra-Bold (Ultra-Bold)",
      900 to "Black (Heavy)",
      950 to "Extra Black (Ultra-Black)"
    )

    ui.presentableName = "Font weight"
    ui.optionsNames(FontWeightOptionsNames(valueToLabelMapping))

    ui.renderer { lazyDocument, matcher, cell -> FontWeightRenderer(valueToLabelMapping)(this, lazyDocument, matcher, cell) }
  }
}
