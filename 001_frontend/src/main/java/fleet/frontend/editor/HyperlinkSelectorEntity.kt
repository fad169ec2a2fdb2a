/*
 * Entity that holds a selector function yielding a HoverableKind or null.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import noria.model.components.editor.HoverableKind

interface HyperlinkSelectorEntity : LegacyEntity {
    var selector: () -> HoverableKind?
}
