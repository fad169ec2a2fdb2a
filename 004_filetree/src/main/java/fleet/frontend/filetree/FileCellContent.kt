/*
 * Renders the trailing status of one file tree row for its tree item and deepest file system
 * entry. If the tree root asks for root status, it first collects the file addresses of the item's
 * existing combined entries and passes them to RootStatusTail. It then shows at most one of three
 * states. A pending deletion wins first, then a directory still waiting to fetch, then a directory
 * whose fetch failed.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists

import fleet.api.errorOrNull
import fleet.compose.theme.components.ClickableIcon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.components.tinyGhostButtonStyle
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.shouldFetch
import fleet.frontend.icons.IconKeys
import fleet.frontend.util.fileError

internal class FileCellContent(private val owner: FileWorkspaceTreeItemImpl,
                               private val deepestEntry: FSEntry?) : @Composable (RowScope, ItemCellColors) -> Unit {

  @Composable
  override fun invoke(scope: RowScope, colors: ItemCellColors) {
    with(scope) {
      if (owner.root.showRootsStatus) {
        val addresses = owner.combinedEntries()
          .mapNotNull { (it.takeIfExists() as FSEntry?)?.fileAddress() }
          .toList()

        RootStatusTail(addresses, tinyGhostButtonStyle())
      }

      // Without a deepest entry, only the root status tail, if any, is drawn.
      deepestEntry ?: return@invoke

      // A deletion marker that references this entry overrides the loading and error states below.
      val deletingEntity = lookupOne(DeletingFileInTreeEntity::fsEntry, deepestEntry)

      if (deletingEntity != null) {
        val removingText = when (deepestEntry) {
          is FSDirectory -> "Removing folder…"
          else -> "Removing file…"
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
          val protectedTextColor = colors.secondaryText
          UiText(removingText, color = protectedTextColor)
        }
        return@invoke
      }

      if (deepestEntry is FSDirectory) {
        val itemsResponse = deepestEntry.fetchResult

        // Refreshing is shown only when there is no result and shouldFetch holds. A missing result
        // that needs no fetch falls through and draws nothing.
        if (itemsResponse == null && deepestEntry.shouldFetch()) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            UiText("Refreshing…",
                   color = colors.secondaryText,
                   modifier = Modifier.tooltip("No list of results available"))
          }
          return@invoke
        }

        // A successful result, or a still-null one, ends rendering with no tail.
        val error = itemsResponse?.errorOrNull() ?: return@invoke

        Row(verticalAlignment = Alignment.CenterVertically) {
          Spacer(modifier = Modifier.width(8.dp))
          UiText("Failed to open",
                 color = colors.secondaryText,
                 style = TextStyleKeys.defaultItalic,
                 modifier = Modifier.tooltip(error.fileError()))
          Spacer(modifier = Modifier.width(4.dp))

          // The scope is read during composition because the click handler is not composable and
          // cannot read it later.
          val pluginScope = LocalPluginScope.current
          ClickableIcon(IconKeys.reload,
                        modifier = Modifier.tooltip("Reload"),
                        color = colors.secondaryText) {
            pluginScope.changeAsync { ReloadEntryChange(deepestEntry) }
          }
        }
      }
    }
  }
}
