/*
 * Renders a setting's editable value. A supplied custom view takes precedence; otherwise the
 * schema-driven editor is used for the property's key.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.CustomSettingsKeyView
import fleet.frontend.settings.LazySettingsDocument
import fleet.schema.common.Schema
import noria.NoriaContext
import noria.StateCell

internal class SettingValueLambda(
  private val customUI: CustomSettingsKeyView?,
  private val lazyDocument: LazySettingsDocument,
  private val textMatcher: TextMatching.Matcher,
  private val resetCommand: StateCell<Any?>,
  private val property: SettingProperty,
  private val schema: Schema,
  private val enabled: Boolean,
) : @Composable (NoriaContext) -> Unit {
  @Composable override operator fun invoke(p1: NoriaContext) {
    // The custom view receives the document, text matcher and reset cell, but not schema or
    // enabled.
    if(customUI != null) {
      customUI.render.invoke(p1, lazyDocument, textMatcher, resetCommand)
    }
    else {
      noria.impl.Runtime.enterScope(p1, 102)
      // Without a custom view the property is cast to SettingProperty.FromKey. Any other property
      // subtype reaching this branch throws ClassCastException.
      renderBySchema(context = p1, key = (property as fleet.frontend.settings.layout.SettingProperty.FromKey).key, lazyDocument = lazyDocument, schema = schema, textMatcher = textMatcher, resetCommand = resetCommand, enabled = enabled)
      noria.impl.Runtime.exitScope(p1)
    }
  }
}
