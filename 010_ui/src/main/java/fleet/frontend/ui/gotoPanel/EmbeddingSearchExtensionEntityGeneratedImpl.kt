/*
 * Entity class for EmbeddingSearchExtensionEntity that keeps no field of its own: it reads and
 * writes searchApi through RTget and RTset, using the attribute id held by its schema.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class EmbeddingSearchExtensionEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: EmbeddingSearchExtensionEntityGeneratedSchema
) : BaseEntity(eid, EmbeddingSearchExtensionEntity::class, initialized), EmbeddingSearchExtensionEntity {
    override var searchApi: SearchApi
        get() = RTget(this as Entity, entitySchema.searchApiAttr) as fleet.frontend.ui.gotoPanel.SearchApi
        set(value) { RTset(this as Entity, entitySchema.searchApiAttr, value) }
}
