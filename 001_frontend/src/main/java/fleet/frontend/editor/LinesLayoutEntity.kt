/*
 * Holds a soft-wrap flag for one editor, and the editor reference is marked Unique and
 * CascadeDeleteBy.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.document.EditorEntity

interface LinesLayoutEntity : LegacyEntity {
    var softWrapEnabled: Boolean
    @Unique
    @CascadeDeleteBy
    var editor: EditorEntity
}
