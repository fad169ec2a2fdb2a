/*
 * Fills a new layout entity for one editor with its starting state: links to editor and document,
 * empty settings, focus on the editor text, empty markup, a lines cache built from the document
 * text, a scroll command at the primary caret and an empty modal map. Optional default folds feed
 * both the markup and the lines cache, so the two start out with the same folds.
 */
package fleet.frontend.editor

import andel.editor.EditorFocusPlace
import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.LinesCache
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.openmap.BoundedOpenMap

internal class InitEditorLocalEntitiesLayoutLambda(private val editor: EditorEntity, private val document: DocumentEntity, private val defaultFolds: Intervals<Long, Fold>?) : (EditorLayoutEntity) -> Unit {
    override fun invoke(layout: EditorLayoutEntity) {
        layout.editor = editor
        layout.document = document
        layout.editorSettings = BoundedOpenMap.empty()
        layout.editorFocusPlace = EditorFocusPlace.EditorText
        layout.editorLayoutFocusPlace = EditorLayoutFocusPlace.Editor
        // The fifth argument records whether default folds were supplied; without them, folds
        // start as an empty interval set that drops collapsed intervals, while every other markup
        // layer keeps them.
        layout.editorMarkup = EditorMarkup(
            Intervals.keepingCollapsed<Long, GutterMarkWithPriority>().empty(),
            Intervals.keepingCollapsed<Long, AnchoredWidget>().empty(),
            Intervals.keepingCollapsed<Long, DocumentDrawnWidget>().empty(),
            defaultFolds ?: Intervals.droppingCollapsed<Long, Fold>().empty(),
            defaultFolds != null,
            Intervals.keepingCollapsed<Long, NamedGroup<DocumentDrawnWidget>>().empty(),
            Intervals.keepingCollapsed<Long, NamedGroup<DocumentDrawnGutterIcon>>().empty()
        )
        layout.linesCache = LinesCache.fromText(
            document.text,
            editor.allInlays,
            editor.allInterlines,
            folds = defaultFolds ?: Intervals.droppingCollapsed<Long, Fold>().empty(),
            softWrapBuilder = LinesCache.FixedWidthSoftWrapBuilder(),
        )
        // Start and end both use the primary caret offset, with the smallest scroll kind on each
        // side.
        layout.scrollCommand = EditorScrollCommand(
            editor.multiCaret.primaryCaret.position.offset,
            editor.multiCaret.primaryCaret.position.offset,
            EditorScrollKind.Smallest,
            EditorScrollKind.Smallest,
            false,
            0L,
        )
        layout.modalEntities = mutableMapOf()
    }
}
