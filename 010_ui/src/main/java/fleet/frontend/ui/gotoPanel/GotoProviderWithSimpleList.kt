/*
 * Supplies a goto-panel list provider that shows each item as a single fixed-height row built from
 * a name, with an optional icon, tail text, right-aligned text and tooltip. Subclasses must give
 * only itemName, and each optional hook that returns null drops its piece from the row. Filtering
 * and drawing use the same name: matches tests the name and then the synonyms, and renderItem
 * highlights the matcher's hits in the name, tail and right text.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.modifiers.tooltip

import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.components.list.ListItemOpts

abstract class GotoProviderWithSimpleList<T> : GotoProviderWithList<T>() {
  abstract fun itemName(item: T): String

  /**
   * Synonyms only widen matching and are never drawn; the empty default means only the name is
   * matched.
   */
  open fun synonyms(item: T): List<String> {
    return emptyList()
  }

  open fun itemIcon(item: T): ThemeKey<String>? {
    return null
  }

  open fun tailText(item: T): String? {
    return null
  }

  open fun rightText(item: T): String? {
    return null
  }

  open fun tooltip(item: T): String? {
    return null
  }

  override fun noria.ReadScope.isSelectable(item: T): Boolean {
    return true
  }

  /**
   * Returns one key for every item, in line with the fixed 24.dp row height set in renderItem.
   */
  override fun noria.ReadScope.heightKey(item: T): Any {
    return "constant"
  }

  /**
   * Synonyms are fetched only when the name fails, so an item "Settings" with synonym
   * "Preferences" is kept for a matcher that accepts "Preferences" but not "Settings".
   */
  override fun matches(item: T, matcher: GotoMatcher): Boolean = matcher.matches(itemName(item)) || synonyms(item).any { matcher.matches(it) }

  @Composable
  override fun NoriaContext.renderItem(item: T, opts: ListItemOpts, matcher: GotoMatcher) {
    gotoPanelListCell(
      listItemOpts = opts,
      modifier = Modifier.height(24.dp).padding(horizontal = gotoPanelPadding),
    ) { colors ->
      val tooltip = tooltip(item)

      // The tooltip covers the whole row only when one is given; otherwise the bare Modifier adds
      // nothing.
      Row(modifier = if (tooltip != null) Modifier.tooltip(tooltip) else Modifier) {
        val icon = itemIcon(item)
        if (icon != null) {
          Icon(
            image = icon,
            palette = colors.palette,
          )
          // The 4.dp gap exists only with an icon, so rows without an icon start the name right at
          // the padding edge.
          Spacer(modifier = Modifier.width(4.dp))
        }
        // Middle trimming keeps both ends of a long name visible.
        UiText(
          buildStringWithMatcher(
            string = itemName(item),
            matcher = matcher.toMatcher(),
            text = colors.text
          ),
          trim = Trim.Middle
        )

        val tailText = tailText(item)
        if (tailText != null) {
          Spacer(modifier = Modifier.width(4.dp))
          UiText(
            buildStringWithMatcher(
              string = tailText,
              matcher = matcher.toMatcher(),
              text = colors.secondaryText
            ),
            trim = Trim.Middle
          )
        }

        val rightText = rightText(item)
        // The weighted spacer takes up all leftover width, so rows without right text stay packed
        // to the left with no filler.
        if (rightText != null) {
          // pushes the right text to the end of the row
          Spacer(modifier = Modifier.weight(1f))
          UiText(
            buildStringWithMatcher(
              string = rightText,
              matcher = matcher.toMatcher(),
              text = colors.secondaryText
            ),
            trim = Trim.Middle
          )
        }
      }
    }
  }
}
