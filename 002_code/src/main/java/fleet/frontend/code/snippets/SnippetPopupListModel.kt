/*
 * Draws each snippet descriptor as one cell of a list, built on the default list cell, which takes
 * the descriptor's key as the cell's identity.
 */
package fleet.frontend.code.snippets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell

// Renders a snippet row: the key on the left, the optional description pushed to the right.
internal val SnippetPopupListModel: NoriaContext.(SnippetDescriptor, ListItemOpts) -> Unit = { item, opts ->
  defaultListCell(
    opts = opts,
    key = { it.key },
    builder = { colors ->
      Row(
        verticalAlignment = Alignment.Companion.CenterVertically,
      ) {
        // Trimming in the middle keeps both ends of a long key visible.
        UiText(
          text = item.key,
          color = colors.text,
          styleKey = TextStyleKeys.Code,
          trim = Trim.Middle,
        )
        val description = item.description
        // The weighted spacer takes all leftover row width, so the description sits flush right;
        // the spacer is added even when there is no description.
        Spacer(Modifier.Companion.weight(1f))

        if (description != null) {
          UiText(
            text = description,
            color = colors.secondaryText,
            styleKey = TextStyleKeys.Code
          )
        }
      }
    }
  )
}
