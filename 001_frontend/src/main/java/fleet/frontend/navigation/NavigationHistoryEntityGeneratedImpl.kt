/*
 * Implements the history entity's two properties by reading and writing database attributes whose
 * ids come from the shared schema object; each getter casts the raw value it reads.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlinx.collections.immutable.PersistentList

public class NavigationHistoryEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: NavigationHistoryEntityGeneratedSchema,
) : BaseEntity(eid, NavigationHistoryEntity::class, initialized), NavigationHistoryEntity {
    override var places: PersistentList<NavigationHistoryEntryEntity>
        get() =
            RTget(this, entitySchema.placesAttr) as PersistentList<NavigationHistoryEntryEntity>
        set(`arg`) {
            RTset(this, entitySchema.placesAttr, `arg`)
        }

    /**
     * The non-null Int cast requires position to have been set, which newNavigationHistoryEntity
     * does at creation.
     */
    override var position: Int
        get() = RTget(this, entitySchema.positionAttr) as Int
        set(`arg`) {
            RTset(this, entitySchema.positionAttr, `arg`)
        }
}
