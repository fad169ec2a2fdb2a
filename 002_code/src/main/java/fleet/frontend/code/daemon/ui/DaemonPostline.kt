package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.clickable
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.postlineRenderer
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.Trigger
import noria.SimpleStateCell
import noria.ui.WithNoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.withCloseablePopup
import noria.ui.UiLayout
import noria.ui.composeContent
import noria.ui.withModifier
import androidx.compose.ui.platform.LocalDensity

/** What the postline and its list run at a problem's offset: the quick fixes (alt-enter) of the problem there. */
internal val altEnterAction: Trigger = CommonTrigger.QuickFixes

internal val popupMinWidth: Dp = 240.dp
internal val popupMaxWidth: Dp = 600.dp

/** Narrower than this, a line's postline shows only the icon of its first problem. */
private val justIconWidth: Dp = 120.dp

/** The daemon's problems of a line are drawn after its end: the most severe first, with the count of the others. */
fun ContributionScope.daemonPostlineRenderer() {
  postlineRenderer(DaemonDiagnosticsPostline::class) { postlines, _ ->
    withModifier(Modifier.padding(start = 8.dp), DaemonPostlineWithModifierContent(postlines))
  }
}

/**
 * The problems of one line: the first (most severe, then leftmost) with the count of all; a click on it opens its
 * quick fixes at its offset, a click on the count expands the list of all, each opening its own.
 */
@Composable
internal fun BoxWithConstraintsScope.daemonPostline(filtered: List<Pair<Long, DaemonDiagnosticsPostline>>, constraints: Constraints) {
  val sorted = filtered.sortedWith(compareBy({ it.second.severity.ordinal }, { it.first }))
  val first = sorted.firstOrNull() ?: return
  val justIcon = constraints.maxWidth < with(LocalDensity.current) { justIconWidth.roundToPx() }
  // Kept by the composition, so that a later render of the postline finds the list as it was left.
  val expandedState = remember(first.first) { SimpleStateCell(false) }
  // Read here and keyed, so that expanding or collapsing the list renders the postline anew.
  val expanded = expandedState.value
  key(expanded) { WithNoriaContext {
    withCloseablePopup(
      popupShownState = expandedState,
      popup = { DaemonPostlineListPopupContent(sorted, expandedState)(this) },
      modal = false,
      show = expanded,
    ) {
      group(Modifier, UiLayout.Row) {
        withModifier(Modifier.clickable(DaemonPostlineClickAction(first)), DaemonPostlineRenderClickable(first, sorted, justIcon))
        if (sorted.size > 1) {
          withModifier(Modifier.padding(start = 4.dp).clickable(DaemonPostlineExpandOnClick(expandedState))) {
            UiText("+${sorted.size - 1}")
          }
        }
      }
    }
  } }
}

/** A problem as its postline shows it: the icon of its severity, then (unless [justIcon]) its description. */
internal fun NoriaContext.renderPostline(postline: DaemonDiagnosticsPostline, count: Int, justIcon: Boolean) {
  composeContent(layout = UiLayout.Row) {
    icon(postline.severity)
    if (!justIcon) {
      Spacer(Modifier.width(4.dp))
      UiText(postline.description)
    }
  }
}

/** A problem as a row of the postline's expanded list: the icon of its severity and its description. */
internal fun NoriaContext.renderPostlinePopupItem(postline: DaemonDiagnosticsPostline, opts: ListItemOpts) {
  composeContent(Modifier.padding(horizontal = 6.dp, vertical = 2.dp), UiLayout.Row) {
    icon(postline.severity)
    Spacer(Modifier.width(4.dp))
    UiText(postline.description)
  }
}
