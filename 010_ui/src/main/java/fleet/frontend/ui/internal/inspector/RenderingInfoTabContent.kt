/*
 * Shows rendering information as bold key/value rows grouped into tables, with a button that
 * copies the same information to the clipboard as plain text. One collected result feeds both the
 * on-screen rows and the copied text.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Text
import fleet.frontend.localPluginScope
import fleet.kernel.saga
import noria.ui.loop.localWindowManager

internal val renderingInfoTab = html {
  // Read while building the tab so the click handler below can use them later.
  val pluginScope = localPluginScope.current
  val windowManager = localWindowManager.current

  val info = collectRenderingInfo()

  Row(Modifier.fillMaxHeight().padding(8.dp), clip = true) {
    Column {
      for (table in info) {
        for ((key, value) in table) {
          Row {
            Text("$key: ", fontWeight = FontWeight.Bold)
            // A null value shows the key with an empty value.
            Text(value ?: "")
          }
        }
        Spacer(Modifier.height(4.dp))
      }
      Spacer(Modifier.height(4.dp))
      Button(text = "Copy To Clipboard") {
        // Each entry becomes one line; a null value yields the key alone, so ("A", null) becomes
        // "A" and ("B", "1") becomes "B: 1".
        val infoStr = info.flatMap { table ->
          table.map { (k, v) ->
            if (v != null) "$k: $v"
            else k
          }
        }.joinToString(separator = "\n")
        // The clipboard write runs in a saga launched in the plugin scope, not inside the click
        // handler itself.
        pluginScope.saga {
          windowManager.clipboard.setText(infoStr)
        }
      }
    }
  }
}
