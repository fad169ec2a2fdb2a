/*
 * Takes error tooltip data, finds the matching intervals in the editor document's daemon markup,
 * and adds copies styled as hovered errors to the editor layout's markup. It runs inside a change
 * scope and finds the daemon entities through their document link. The layout markup is read again
 * for each tooltip entry, so each copy is added on top of the earlier ones.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.frontend.code.documentation.DaemonTooltipData
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.util.incrementAndGet
import noria.model.components.editor.MarkupData
import noria.model.getEditorScheme

private class ErrorHoverMarkupApplier(
    private val editor: EditorEntity,
    private val errorMarkup: List<DaemonTooltipData>
) {
    operator fun invoke(change: ChangeScope) {
        // daemon markup entities attached to the editor's document
        val daemonEntities = lookupImpl(
            DbContext.threadBound.impl,
            DocumentDaemonEntity::document,
            editor.document,
            DocumentDaemonEntity::class
        ) as Iterable<DocumentDaemonEntity>
        for (daemonData in daemonEntities) {
            for (markupData in errorMarkup) {
                // An entry is skipped when its interval id is not a Long or when this daemon's
                // intervals have no interval with that id.
                val id = markupData.intervalId as? Long ?: continue
                val interval = daemonData.intervals?.findById(id) ?: continue
                val intervals = editor.layout?.editorMarkup?.intervals

                val patchedIntervals = intervals?.addIntervals(
                    listOf(
                        interval.copy(
                            EditorLayoutEntity.nextId.incrementAndGet(),
                            data = getEditorScheme().hoveredError
                        )
                    ) as List<Interval<Long, MarkupData>>
                )
                // The markup is replaced only when the layout exists and the patch produced
                // intervals.
                if (patchedIntervals != null && editor.layout != null) {
                    editor.layout?.editorMarkup = editor.layout!!.editorMarkup.copy(patchedIntervals)
                }
            }
        }
    }
}
