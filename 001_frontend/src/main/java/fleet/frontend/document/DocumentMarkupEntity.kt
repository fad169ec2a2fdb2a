/*
 * Holds the markup layer constants and two functions that refresh the cached line layout of every
 * editor showing a document after its interlines or inlays change. Each function collects the
 * affected offsets and stops if there are none. Otherwise it finds the editors whose document is
 * this one and replaces each layout's linesCache with an updated copy; editors without a layout
 * are skipped. invalidatedHeightOffsets gives sorted offsets, so the first and last bound the fold
 * query.
 */
package fleet.frontend.document

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.plus
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.getInlayOffset
import andel.lines.updateHeights
import andel.lines.updateInlayHints
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.editor.getAllInterlines
import fleet.frontend.editor.layout

const val IDENTIFIER_UNDER_CARET_LAYER = -100
const val SEARCH_LAYER = 0
const val SNIPPET_LAYER = 50
const val FRONTEND_MARKUP_LAYER = 75
const val DAEMON_LAYER = 100
const val RENAME_LAYER = 200
const val DIFF_LAYER = 300

/**
 * Removed and added interlines both count: either one changes the height of its anchor line. For
 * example, removing a BelowLine interval 10..20 and adding an AboveLine interval at 5 gives [5,
 * 20], so folds are queried over 5..20.
 */
fun updateInterlineLayout(document: DocumentEntity, interlinesToRemove: List<Interval<Long, Interline>>, interlinesToAdd: List<Interval<Long, Interline>>) {
  val changedHeightOffsets = invalidatedHeightOffsets(interlinesToRemove + interlinesToAdd)
  // With both lists empty there is nothing to invalidate, and no editor is visited.
  if (changedHeightOffsets.isNotEmpty()) {
    EditorEntity::document.lookup(document).forEach { editor ->
      if (DocumentMarkupEntity.logger.isTraceEnabled) {
        DocumentMarkupEntity.logger.trace("Removing interlines ${interlinesToRemove.map { it.id }} from editor ${editor.uid}")
      }
      if (DocumentMarkupEntity.logger.isTraceEnabled) {
        DocumentMarkupEntity.logger.trace("Adding interlines ${interlinesToAdd.map { it.id }} to editor ${editor.uid}. layout=${editor.layout}")
      }
      // An editor with no layout yet has no cache to patch.
      editor.layout?.also { layout ->
        layout.linesCache = updateHeights(
          lines = layout.linesCache,
          interlines = editor.getAllInterlines(),
          folds = layout.editorMarkup.folds.query(changedHeightOffsets.first(), changedHeightOffsets.last()),
          invalidatedOffsets = changedHeightOffsets
        )
      }
    }
  }
}


fun updateInlayHints(document: DocumentEntity, inlaysToAdd: Intervals<Long, Inlay>, existingInlays: Intervals<Long, Inlay>) {
  // Offsets from new and existing inlays are merged unsorted and may repeat; all interlines and
  // all folds are passed, not a range.
  val invalidatedOffsets = (inlaysToAdd + existingInlays)
    .asIterable()
    .map { getInlayOffset(it) }

  if (invalidatedOffsets.isNotEmpty()) {
    EditorEntity::document.lookup(document).forEach { editor ->
      editor.layout?.also { layout ->
        layout.linesCache = updateInlayHints(
          lines = layout.linesCache,
          text = document.text,
          invalidatedInlaysFromText = invalidatedOffsets,
          inlays = inlaysToAdd,
          interlines = editor.getAllInterlines(),
          folds = layout.editorMarkup.folds
        )
      }
    }
  }
}

// Sorted offsets of the lines each interline is attached to
fun invalidatedHeightOffsets(intervals: List<Interval<*, Interline>>): List<Long> =
  intervals.map { i ->
    when (i.data.binding) {
      // AboveLine anchors at the interval start and BelowLine at its end.
      Interline.Binding.AboveLine -> i.from
      Interline.Binding.BelowLine -> i.to
    }
  }.sorted()
