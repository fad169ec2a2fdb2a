/*
 * Stores a history entry's three properties as database attributes, with the ids taken from the
 * schema. location is read with a non-null cast and must always be set. persistentLocation and
 * viewEntity may read back null, which navigate treats as having no fallback location or no live
 * view.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.navigation.common.api.ViewLocation

public class NavigationHistoryEntryEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: NavigationHistoryEntryEntityGeneratedSchema,
) : BaseEntity(eid, NavigationHistoryEntryEntity::class, initialized),
    NavigationHistoryEntryEntity {
    override var location: ViewLocation<Any>
        get() = RTget(this, entitySchema.locationAttr) as ViewLocation<Any>
        set(`arg`) {
            RTset(this, entitySchema.locationAttr, `arg`)
        }

    override var persistentLocation: ViewLocation<Any>?
        get() = RTget(this, entitySchema.persistentLocationAttr) as ViewLocation<Any>?
        set(`arg`) {
            RTset(this, entitySchema.persistentLocationAttr, `arg`)
        }

    override var viewEntity: ViewEntity<Any>?
        get() = RTget(this, entitySchema.viewEntityAttr) as ViewEntity<Any>?
        set(`arg`) {
            RTset(this, entitySchema.viewEntityAttr, `arg`)
        }
}
