package fleet.frontend.editor

import andel.intervals.Interval
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData

/**
 * Holds a suspending [handler] for hover events on an [EditorEntity].
 *
 * The [handler] receives the editor and the hover data and reports markups through the given callback.
 */
interface HoverHandlerEntity : LegacyEntity {
    /**
     * The handler returns Unit, so markups reach the caller only through the third argument.
     */
    var handler: suspend (EditorEntity, EditorHoverData?, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit
}
