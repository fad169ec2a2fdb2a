package fleet.frontend.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.UiLayout

/** The bar under an editor: its [navigationBar] at the start and its [statusBar] after it, in one row. */
@Composable
fun NoriaContext.StatusBar(
  navigationBar: @Composable () -> Unit,
  statusBar: @Composable () -> Unit,
  modifier: Modifier = Modifier,
) {
  Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    Box(Modifier.weight(1f)) { navigationBar() }
    statusBar()
  }
}

/** A bar of items drawn by the plain render body [content], in one row. */
fun NoriaContext.StatusBar(modifier: Modifier = Modifier, content: NoriaContext.() -> Unit) =
  group(modifier.fillMaxWidth(), UiLayout.Row, content)
