/*
 * Lays out the search panel row: an optional replace-toggle button on the start side, then a
 * column with the find field and, when replace is active, a separator and the replace field. The
 * constructor flags decide which pieces appear. They also set each piece's corner shape and which
 * background edges it draws, so that the pieces read as one outlined panel. The same hasError
 * state and focus requester are shared by the pieces that take them.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import fleet.compose.theme.Edge
import fleet.compose.theme.markTestSubtree
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import fleet.util.EnumSet
import fleet.util.enumSetOf
import fleet.util.enumSetOfAll

/**
 * Implements a composable row lambda, so an instance can be passed wherever a RowScope content
 * block is expected. The scope it is given must be a NoriaRowScope, or the cast in invoke throws.
 */
internal class EditorSearchRowContent(
  private val isReplaceAllowed : Boolean,
  private val session: TextSearchSessionEntity,
  private val findFieldFocusRequester: FocusRequester,
  private val hasError: State<Boolean>,
  private val availableSearchModes: EnumSet<SearchMode>,
  private val isOnlyReplace : Boolean,
  private val editor: State<TextSearchEditor>,
  private val isReplaceActive: Boolean,
) : @Composable (RowScope) -> Unit {

  // The row is drawn from a rendering context, so its scope is one: the fields render into it.
  @Composable
  override fun invoke(rowScope: RowScope): Unit = with(rowScope as NoriaRowScope) {
    // The toggle rounds only its start corners and draws no End edge, because the find field sits
    // directly after it and closes the shape.
    if (isReplaceAllowed) {
      ToggleReplaceButton(
        session = session, focusRequester = findFieldFocusRequester,
        Modifier
          .searchPanelBackground(
            hasError = hasError,
            shape = RoundedCornerShape(
              topStart = SearchPanelBackgroundCornerRadius,
              bottomStart = SearchPanelBackgroundCornerRadius,
              topEnd = 0.dp,
              bottomEnd = 0.dp,
            ),
            availableEdges = enumSetOf(Edge.Start, Edge.Top, Edge.Bottom),
          )
          .padding(start = SearchPanelContentInset, top = SearchPanelContentInset, end = 0.dp, bottom = SearchPanelContentInset)
      )
    }
    // The Column aligns its children to the end. It is tagged with the panel test path so tests
    // can find the find and replace fields beneath it.
    Column(
      modifier = Modifier.markTestSubtree(SearchWidgetKeys.panelPath),
      horizontalAlignment = Alignment.End
    ) {
      // Replace-only mode shows the find field even when FIND is not among the available modes.
      if (SearchMode.FIND in availableSearchModes || isOnlyReplace) {
        SearchView(session, editor, findFieldFocusRequester,
                   Modifier
                     .searchPanelBackground(
                       hasError = hasError,
                       shape = when {
                         // The branches are tried in order. When isOnlyReplace and isReplaceActive
                         // are both true, this top-rounded shape wins.
                         isOnlyReplace -> RoundedCornerShape(
                           topStart = SearchPanelBackgroundCornerRadius,
                           topEnd = SearchPanelBackgroundCornerRadius,
                           bottomStart = 0.dp,
                           bottomEnd = 0.dp
                         )

                         // Replace is active, so the toggle sits at the start and the replace row
                         // sits below. That leaves only the top-end corner rounded.
                         isReplaceActive -> RoundedCornerShape(
                           topStart = 0.dp,
                           topEnd = SearchPanelBackgroundCornerRadius,
                           bottomStart = 0.dp,
                           bottomEnd = 0.dp
                         )
                         // With no toggle button drawn, the find field stands alone and is rounded
                         // on all four corners.
                         !isReplaceAllowed -> RoundedCornerShape(SearchPanelBackgroundCornerRadius)
                         else -> RoundedCornerShape(
                           topStart = 0.dp,
                           topEnd = SearchPanelBackgroundCornerRadius,
                           bottomStart = 0.dp,
                           bottomEnd = SearchPanelBackgroundCornerRadius
                         )
                       },
                       availableEdges = when {
                         // The edge choice mirrors the shape branches in the same order. Here the
                         // bottom edge is left open.
                         isOnlyReplace -> enumSetOf(Edge.End, Edge.Top, Edge.Start)
                         // The start and bottom edges are omitted because the toggle and the
                         // replace row close them.
                         isReplaceActive -> enumSetOf(Edge.End, Edge.Top,)
                         // This is the only case that draws every edge, matching the fully rounded
                         // shape above.
                         !isReplaceAllowed -> enumSetOfAll()
                         else -> enumSetOf(Edge.End, Edge.Top, Edge.Bottom)
                       },
                     )
                     .padding(horizontal = SearchPanelContentInset))
      }

      // This depends only on isReplaceActive and not on isReplaceAllowed. Its rounded bottom
      // corners and open top edge complete the outline begun by the find field.
      if (isReplaceActive) {
        HorizontalSeparator()
        ReplaceView(session, editor,
                    Modifier
                      .searchPanelBackground(
                        hasError = hasError,
                        availableEdges = enumSetOf(Edge.Start, Edge.End, Edge.Bottom),
                        shape = RoundedCornerShape(
                          topStart = 0.dp,
                          bottomStart = SearchPanelBackgroundCornerRadius,
                          topEnd = 0.dp,
                          bottomEnd = SearchPanelBackgroundCornerRadius
                        )
                      )
                      .padding(horizontal = SearchPanelContentInset))
      }
    }
  }
}
