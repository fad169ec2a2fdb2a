package fleet.frontend.ui.gotoPanel

import andel.text.TextRange
import androidx.compose.foundation.layout.ComposeSpacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.popupItemCellColors
import noria.NoriaContext
import noria.ui.WithNoriaContext
import noria.ui.components.list.ListItemOpts

/**
 * The row of a file in the Go to File list: its name with the query's matches highlighted, then the folder it is in (its
 * path in the workspace, else its address), the matches there highlighted too, with the file's path as tooltip
 * ([withTooltip], [FileListCellTitle]).
 */
@Composable
internal fun NoriaContext.fileListCell(item: GotoFileItem.FileItem, opts: ListItemOpts, matcher: GotoMatcher?) {
  val folder = item.relativePath?.components?.dropLast(1)?.joinToString("/") ?: item.fileAddress.path.parent()?.toString().orEmpty()
  val fragments = matcher?.toMatcher()?.matchingFragments(folder).orEmpty().map { TextRange(it.start.toLong(), it.end.toLong()) }
  val colors = popupItemCellColors(opts)
  gotoPanelListCell(opts) { _ ->
    // Drawn in place, in the row's order: the name, a gap, the folder.
    WithNoriaContext { UiText(buildStringWithMatcher(item.fileName, matcher?.toMatcher(), highlightColor = colors.text), trim = Trim.Middle) }
    if (folder.isNotEmpty()) {
      ComposeSpacer(Modifier.width(8.dp))
      WithNoriaContext { withTooltip(item, colors, fragments, folder) }
    }
  }
}

/** The row of an open document that has no file in the Go to File list: its name with the query's matches highlighted. */
@Composable
internal fun NoriaContext.fileListCell(item: GotoFileItem.Document, opts: ListItemOpts, matcher: GotoMatcher?) {
  val colors = popupItemCellColors(opts)
  gotoPanelListCell(opts) { _ ->
    UiText(buildStringWithMatcher(item.fileName, matcher?.toMatcher(), highlightColor = colors.text), trim = Trim.Middle)
  }
}
