/*
 * Draws a full-width row, padded 12 dp above and below, that centres the empty-list message both
 * ways; EmptyListRowContent supplies the message and needs this Row's RowScope.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.NoriaContext

@Composable
internal fun NoriaContext.EmptyListContent() {
  Row(
    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ) { EmptyListRowContent() }
}
