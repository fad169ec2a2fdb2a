/*
 * Lays out the editor with its gutter below an optional template chooser, stacked vertically
 * inside one focus target. The editor content is built from the constructor's states and views.
 * The focus modifiers attach the shared focus requester to this layout and copy every focus change
 * into editorFocusState. The measure policy sizes the chooser first and then gives the editor only
 * the height that is left, so the two never overlap.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.editor.EditorLayoutFocusPlace

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState

/**
 * Most fields pass unchanged to editorWithGutter. templateChooserView adds the optional second
 * content, and editorFocusRequester and editorFocusState also drive the focus modifiers.
 */
internal class ScrollableEditorContent(
  private val editorDataState: State<EditorData>,
  private val editorFocusRequester: FocusRequester,
  private val verticalScrollStateModel: StateCell<ScrollState>,
  private val totalPaddingTop: State<Dp>,
  private val gutterSizeState: MutableState<GutterSize?>,
  private val editorModel: EditorModel,
  private val overrideInputMethodHandler: InputMethodHandler?,
  private val stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  private val verticalScrollState: StateCell<ScrollState>,
  private val paddingTop: Dp,
  private val viewportState: MutableState<EditorViewport>,
  private val templateChooserView: (FocusTargetScope.() -> Unit)?,
  private val editorFocusState: MutableState<FocusState?>,
) : @Composable (FocusTargetScope) -> Unit {
  @Composable
  override fun invoke(focusTargetScope: FocusTargetScope) {
    (focusTargetScope as NoriaContext).Layout(
      listOfNotNull(
        {
          editorWithGutter(
            editorDataState,
            editorFocusRequester,
            verticalScrollStateModel,
            totalPaddingTop,
            gutterSizeState,
            editorModel,
            overrideInputMethodHandler,
            stickyLinesView,
            verticalScrollState,
            paddingTop,
            viewportState,
          )
        },
        templateChooserView,
      ),
      Modifier
        .focusRequester(editorFocusRequester)
        .onFocusChanged { editorFocusState.value = it }
        .focusBindingGroup(EditorLayoutFocusPlace.Editor),
      MultiContentMeasurePolicy { contents, constraints ->
        val editorContent = contents.first()
        // This is null when templateChooserView was null, since listOfNotNull then leaves only the
        // editor content.
        val templateChooserContent = contents.getOrNull(1)
        // A zero minimum lets the chooser be as short as its content instead of being stretched to
        // the parent's minimum height.
        val templateChooserConstraints = constraints.copy(minHeight = 0)

        // singleOrNull gives null if the chooser emits zero layouts or several, and then the
        // chooser is neither measured nor placed.
        val templateChooserPlaceable =
          templateChooserContent?.singleOrNull()?.measure(templateChooserConstraints)

        // A missing chooser counts as zero height, so the editor then receives the parent's
        // constraints unchanged.
        val templateChooserHeight = templateChooserPlaceable?.height ?: 0

        // The editor takes whatever height is left below the template chooser
        val editorConstraints =
          constraints.copy(
            minHeight = (constraints.minHeight - templateChooserHeight).coerceAtLeast(0),
            maxHeight = if (constraints.hasBoundedHeight) {
              (constraints.maxHeight - templateChooserHeight).coerceAtLeast(0)
            }
            else
              Constraints.Infinity,
          )

        // single() throws unless the editor emits exactly one layout. For example, with maxHeight
        // 500 and a chooser 120 high, the editor may be at most 380 high; a chooser 700 high
        // clamps the editor to 0.
        val editorPlaceable = editorContent.single().measure(editorConstraints)

        // The sum stays within a bounded parent maximum, because the editor's maximum was already
        // reduced by the chooser height.
        val totalHeight = templateChooserHeight + editorPlaceable.height

        // The width is the parent's full maximum width. The chooser sits at y 0 and the editor
        // starts right below it.
        layout(
          width = constraints.maxWidth,
          height = totalHeight,
          placementBlock = {
            templateChooserPlaceable?.place(0, 0)
            editorPlaceable.place(0, templateChooserHeight)
          },
        )
      }
    )
  }
}
