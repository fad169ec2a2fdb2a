/*
 * Builds one settings row: the key's name at a minimum width, a 16dp gap, then a link to
 * settings.json. Clicking the link runs a saga on the plugin scope. The saga gets the settings
 * document, looks up an offset for the key's entry in it, and navigates the given window to the
 * document's file at that offset.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.document.documentFileEntity
import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.ui.text.Link
import noria.ui.withModifier

internal class EditInJsonRow(
  private val key: SettingsKey<*>,
  private val textMatcher: TextMatching.Matcher,
  private val enabled: Boolean,
  private val pluginScope: PluginScope,
  private val lazyDocument: LazySettingsDocument,
  private val window: WindowEntity,
) : (RowScope) -> Unit {
  override operator fun invoke(row: RowScope) {
    // The row scope must also be a NoriaContext, or this cast throws.
    val context = row as NoriaContext
    context.withModifier(
      modifier = Modifier.widthIn(getSettingsKeyNameMinWidth()),
      body = { settingsName(key, textMatcher) }
    )
    context.Spacer(modifier = Modifier.width(16.dp))
    context.Link(
      enabled = enabled,
      text = "Edit in settings.json",
      onClick = {
        // Opens settings.json at the key's entry, adding the entry first if it is missing
        pluginScope.saga {
          val document = lazyDocument.getOrCreateDocument()
          // The offset may be null, and navigate then gets no offset.
          val navigationOffset = jsonSettingsChanger.findOrInitializeInDocument(document, key as SettingsKey<Any>)
          // This throws if the document has no file entity, so the document must be backed by a
          // file.
          val fileAddress = document.documentFileEntity!!.fileAddress
          val opts = ShowOpts(window = window)
          navigate(fileAddress, navigationOffset?.toInt(), opts)
        }
      }
    )
  }
}
