package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import fleet.frontend.layout.WindowEntity
import fleet.frontend.settings.LazySettingsDocument
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext

/**
 * Draws a centered box holding a full-width, vertically centered row for the key. It is a
 * NoriaContext function, so it can be passed wherever such content is expected.
 */
private class EditInJsonBox(
  private val key: SettingsKey<*>,
  private val textMatcher: TextMatching.Matcher,
  private val enabled: Boolean,
  private val pluginScope: PluginScope,
  private val lazyDocument: LazySettingsDocument,
  private val window: WindowEntity,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    withModifier.Box(contentAlignment = Alignment.Center) {
      // the box scope is also the Noria context of its content
      (this as NoriaContext).Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        EditInJsonRow(key, textMatcher, enabled, pluginScope, lazyDocument, window)(this)
      }
    }
  }
}

/** A setting edited only in the settings file: its name and a link that opens the file at the setting. */
@Composable
internal fun NoriaContext.renderJsonEditorContent(
  key: SettingsKey<*>,
  textMatcher: TextMatching.Matcher,
  enabled: Boolean,
  pluginScope: PluginScope,
  lazyDocument: LazySettingsDocument,
  window: WindowEntity,
) = EditInJsonBox(key, textMatcher, enabled, pluginScope, lazyDocument, window)(this)
