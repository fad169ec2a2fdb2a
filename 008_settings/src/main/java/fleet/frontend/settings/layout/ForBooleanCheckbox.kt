package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import fleet.common.settings.SettingsKey
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext

private class ForBooleanCheckbox(
  private val key: SettingsKey<Boolean>,
  private val lazyDocument: LazySettingsDocument,
  private val pluginScope: PluginScope,
  private val enabled: Boolean,
  private val textMatcher: TextMatching.Matcher,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    withModifier.Box(contentAlignment = Alignment.Center) {
      // Read only for display. Reading it as a Boolean throws if the key resolves to null or a non-Boolean.
      val booleanValue = lazyQuerySettingsKey(key, lazyDocument)

      // the box scope is also the Noria context of its content
      (this as NoriaContext).Checkbox(
        checked = booleanValue,
        onCheckedChange = {
          pluginScope.saga {
            // Re-read inside the saga instead of reusing the value captured at render, so the
            // toggle inverts the current setting.
            val oldValue = lazyQuerySettingsKey(key, lazyDocument)
            // The document is obtained or created only when a change is actually written.
            val document = lazyDocument.getOrCreateDocument()
            // Writes the negation of the re-read value, so the stored setting always flips.
            changePropertyGeneric(jsonSettingsChanger, document, key, oldValue, !oldValue)
          }
        },
        verticalAlignment = Alignment.Top,
        enabled = enabled,
        content = {
          settingsName(key, textMatcher)
        }
      )
    }
  }
}

/**
 * A boolean setting: a checkbox labelled with the setting's name; a click stores the negation of the value the
 * settings document holds at that moment.
 */
@Composable
internal fun NoriaContext.renderBooleanSettingContent(
  key: SettingsKey<Boolean>,
  textMatcher: TextMatching.Matcher,
  lazyDocument: LazySettingsDocument,
  pluginScope: PluginScope,
  enabled: Boolean,
) = ForBooleanCheckbox(key, lazyDocument, pluginScope, enabled, textMatcher)(this)
