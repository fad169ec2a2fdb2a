/*
 * Database entity that points at one editor and is cascade-deleted through that editor reference.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity

interface WaitForReindexingEntity: LegacyEntity {

    @CascadeDeleteBy
    var editor: EditorEntity
}
