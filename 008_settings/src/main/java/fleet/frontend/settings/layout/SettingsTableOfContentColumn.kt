/*
 * Shows the settings group tree, followed by a link that opens the settings document as text.
 * Clicking the link starts a saga that gets or creates the document. If the document's text is
 * blank, the saga first writes an empty JSON object in its own change, and only then navigates to
 * the file, so the caret offset points into the new text. The file opens in the window read during
 * composition.
 */
package fleet.frontend.settings.layout

import andel.operation.Operation
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.frontend.document.mutate
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.changer.getJsonIndentOptions
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.kernel.withEntities
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView
import noria.ui.text.Link
import noria.ui.withModifier

internal class SettingsTableOfContentColumn(
  private val treeModel: TreeModel<SettingsGroup>,
  private val pluginScope: PluginScope,
  private val getOrCreateDocument: suspend () -> DocumentEntity
) {
  @Composable
  fun ColumnScope.render() {
    treeView(treeModel)
    // Read here, during composition, because a CompositionLocal cannot be read from inside the
    // click callback.
    val windowEntity = LocalWindowEntity.current
    Spacer(Modifier.height(32.dp))
    withModifier(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
      Link(
        "Edit in settings.json",
        onClick = {
          pluginScope.saga {
            val documentEntity = getOrCreateDocument()
            // An empty settings file gets an empty JSON object; the caret then goes to its indented inner line
            val offset = if (documentEntity.text.charSequence().isBlank()) {
              val indentation = getJsonIndentOptions(documentEntity)
              change {
                mutate(documentEntity) {
                  edit(
                    Operation.replaceAt(
                      0,
                      documentEntity.text.charSequence().toString(),
                      "{\n${indentation.indent}\n}",
                      documentEntity.text.charsCount()
                    )
                  )
                }
              }
              // The caret offset skips the brace and the newline (2) plus the indent: with a
              // two-space indent it is 4, the end of the blank inner line.
              2L + indentation.indent.length
            }
            else 0L
            withEntities(documentEntity) {
              // A document without a file entity fails here with IllegalArgumentException, after
              // any edit above has already been made.
              val fileAddress = requireNotNull(documentEntity.documentFileEntity?.fileAddress) { "fileAddress is not found for settings document" }
              navigate(
                fileAddress,
                offset.toInt(),
                ShowOpts(focus = true, preview = false, targetWindow = windowEntity)
              )
            }
          }
        }
      )
    }
  }
}
