/*
 * Builds the EditorData for a scrollable editor view by layering extra entries onto the metadata
 * of the current editor data. The steps run in sequence: the scrollbar area width if scrollbar
 * marks are on, then overscroll padding and horizontal scroll state, then right padding when a
 * problems view is attached, then a viewport observer for sticky lines. Each step assocs onto the
 * map from the step before, so a later entry for the same key replaces an earlier one.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.compose.theme.density
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.components.ProblemsViewEntity

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorOverscrollPadding
import noria.ui.components.editor.EditorRightPaddingWidth
import noria.ui.components.editor.EditorVerticalScrollbarAreaWidth
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.EditorViewportObserverKey
import noria.ui.core.ScrollState

private class ScrollableEditorViewEditorData(
  private val editorData: State<EditorData>,
  private val verticalScrollbarAreaWidth: Dp,
  private val bottomPadding: Cell<Dp>,
  private val horizontalScrollState: StateCell<ScrollState>,
  private val fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)?,
  private val editorEntity: EditorEntity?,
  private val viewportState: MutableState<EditorViewport?>,
) : (NoriaContext) -> EditorData {
  override fun invoke(memo: NoriaContext): EditorData {
    val editorDataValue = editorData.value
    // The scrollbar width is turned into whole pixels with the context's density, e.g. 12dp at
    // density 2 becomes 24px.
    val editorDataWithScrollbarWidth = if (scrollbarMarksEnabled(editorDataValue)) {
      val density = memo.density
      val scrollbarAreaWidthPx = with(density) {
        verticalScrollbarAreaWidth.roundToPx()
      }

      editorDataValue.copy(
        meta = editorDataValue.meta.assoc(EditorVerticalScrollbarAreaWidth, scrollbarAreaWidthPx)
      )
    } else {
      editorDataValue
    }

    // Read before the sticky-lines step replaces this key, so the new observer can still forward
    // to whatever observer was already in the meta.
    val editorViewportObserver =
      editorDataWithScrollbarWidth.meta.get(EditorViewportObserverKey) as ((EditorViewport, Any) -> Unit)?
    val metaWithBottomPadding = editorDataWithScrollbarWidth.meta
      .assoc(EditorOverscrollPadding, bottomPadding)
      .assoc(EditorHorizontalScrollState, horizontalScrollState)
    // A problems view is looked up only when soft wrap is off and a view renderer was supplied,
    // and editorEntity must then be non-null or the !! throws.
    val problemsViewEntity: LegacyEntity? = if (!editorDataValue.softWrapEnabled && fileStatusAndProblemsView != null) {
      val entity = editorEntity!!
      val editorProperty = ProblemsViewEntity::editor
      // at most one problems view may refer to the editor
      var single: Any? = null
      var found = false
      // Walks every ProblemsViewEntity whose editor is this entity and throws on a second match,
      // so zero matches give null and exactly one gives that entity.
      for (element in lookupImpl(DbContext.threadBound.impl, editorProperty, entity, ProblemsViewEntity::class)) {
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $single, $element  searched prop $editorProperty and value $entity"
          )
        }
        single = element
        found = true
      }
      single as LegacyEntity?
    } else {
      null
    }
    // problemsViewWidth is reserved as right padding only when a problems view entity was found.
    val metaWithRightPadding = problemsViewEntity?.let { metaWithBottomPadding.assoc(EditorRightPaddingWidth, problemsViewWidth) }
      ?: metaWithBottomPadding
    // Only a setting equal to true enables this; the wrapping observer calls the previous observer
    // first, then publishes the viewport into viewportState.
    val metaWithStickyLines = if (editorDataValue.settings[EditorSettingsKey(EditorRenderingSettingsKeys.showStickyLines)] == true) {
      metaWithRightPadding.assoc(EditorViewportObserverKey) { editorViewport: EditorViewport, author: Any ->
        editorViewportObserver?.invoke(editorViewport, author)
        viewportState.value = editorViewport
      }
    } else {
      metaWithRightPadding
    }
    // Only meta is replaced, and every other field comes from the scrollbar-adjusted copy.
    val editorData = editorDataWithScrollbarWidth.copy(meta = metaWithStickyLines)
    return editorData
  }
}
