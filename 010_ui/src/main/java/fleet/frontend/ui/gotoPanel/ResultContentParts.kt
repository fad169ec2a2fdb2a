package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.ui.UiLayout
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.frontend.navigation.EditorNavigationParameters
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.NavigationRange
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.places.FindInPathItem
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListState
import noria.ui.compose
import noria.ui.composeContent

// The pieces of the text search tab's results (ResultContentBlock): its placeholder, count, rows and footer.

/** Whether more matches were found than the query lists. */
internal val FindInPathResults.hasMore: Boolean get() = found.size > query.limit

/** The placeholder of a search that found nothing, with the links that widen it: [path], [mask] and [options] are its inputs. */
internal fun NoriaContext.EmptyStatePlaceholder(
  path: StateCell<TextInputData>,
  mask: StateCell<TextInputData>,
  options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
) = composeContent {
  Column { EmptyStatePlaceholderContent(path, mask, options)(this) }
}

/** How many matches [result] holds (more than the list shows when it [hasMore]). */
@Composable
internal fun NoriaContext.CountOfResults(result: FindInPathResults) {
  val count = result.found.size
  val text = if (result.hasMore) "More than ${result.query.limit} matches" else if (count == 1) "1 match" else "$count matches"
  UiText(text, theme[ThemeKeys.textDimmed], modifier = Modifier.padding(horizontal = gotoPanelPadding, vertical = 4.dp))
}

/** The footer of the replace form: Replace and Replace All, drawn after what the column drew before it. */
internal fun NoriaColumnScope.Footer(result: FindInPathResults, listState: StateCell<ListState>, replacement: TextInputData, replacer: Replacer) {
  val column = this
  compose { FooterContent(replacer, result, listState, replacement)(column) }
}

/**
 * The shortest trailing part of each folder of [result]'s matches that no other of its folders ends with ("a/src" and
 * "b/src" stay whole, "a/src/util" becomes "util"), by folder.
 */
internal fun buildShortUnambiguousPaths(result: FindInPathResults): Map<String, String> {
  val folders = result.found.mapNotNull { it.presentation.fileDirRepresentation }.distinct()
  val parts = folders.associateWith { folder -> folder.split('/').filter { it.isNotEmpty() } }
  return folders.associateWith { folder ->
    val own = parts.getValue(folder)
    (1..own.size).map { own.takeLast(it) }
      .firstOrNull { suffix -> parts.values.none { other -> other != own && other.takeLast(suffix.size) == suffix } }
      ?.joinToString("/") ?: folder
  }
}

/**
 * A match of the text search in its list, in the colours of its cell ([opts]: the cursor's stands out): its line, then
 * its file's name with the line's number and the short form ([pathStyle]) of its folder.
 */
internal fun NoriaContext.SearchResultItem(item: FindInPathItem, pathStyle: Map<String, String>, opts: ListItemOpts) {
  val colors = popupItemCellColors(opts)
  val folder = item.presentation.fileDirRepresentation?.let { pathStyle[it] ?: it }
  val place = listOfNotNull("${item.presentation.fileNameRepresentation}:${item.match.lineIndex + 1}", folder).joinToString("  ")
  group(Modifier.fillMaxWidth().background(colors.fill).padding(horizontal = gotoPanelPadding), UiLayout.Row) {
    UiText(item.match.linePreview.trim(), colors.text)
    UiText("  $place", colors.secondaryText)
  }
}

/** Where the match [item] leads: its file with the match selected; the preview ([isPreview]) shows the match's range too. */
internal fun toNavigationParams(item: FindInPathItem, isPreview: Boolean): NavigationParameters {
  val match = item.match
  val range = NavigationRange.Offsets(match.lineStartOffset + match.matchStartInLine, match.lineStartOffset + match.matchEndInLine)
  return match.fileDescriptor.toNavigationParams(range = if (isPreview) range else null).update {
    set(EditorNavigationParameters.range, range)
  }
}
