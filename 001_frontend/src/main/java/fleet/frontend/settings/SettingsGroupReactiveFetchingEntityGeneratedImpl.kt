/*
 * Backs the settings-group entity with typed properties: each getter and setter passes the
 * attribute id held by the schema given at construction to RTget or RTset. The schema must already
 * be built by the registrar before any entity is made, and its ids decide which stored values this
 * object reads and writes.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.impl.BaseEntity

internal class SettingsGroupReactiveFetchingEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: fleet.frontend.settings.SettingsGroupReactiveFetchingEntityGeneratedSchema,
) : BaseEntity(eid = eid,
               entityType = fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::class,
               initialized = initialized), fleet.frontend.settings.SettingsGroupReactiveFetchingEntity {


    /**
     * The stored value is cast to TopLevelGroup on read, so a value of another type fails with a
     * ClassCastException.
     */
    override var group: fleet.frontend.settings.SettingsGroup.TopLevelGroup
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.groupAttr) as fleet.frontend.settings.SettingsGroup.TopLevelGroup
        set(value) {
            com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.groupAttr, value)
        }


    /**
     * Generic type arguments are erased at runtime, so this cast checks only that the stored value
     * is a Function1, not its parameter or result types.
     */
    @Suppress("UNCHECKED_CAST")
    override var `lambda`: kotlin.Function1<fleet.common.fs.SharedWorkspaceRootEntity, kotlin.collections.List<kotlin.Pair<fleet.frontend.settings.SettingsGroup.Subgroup, fleet.frontend.settings.CustomSettingsProperty>>>
        get() = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.lambdaAttr) as kotlin.Function1<fleet.common.fs.SharedWorkspaceRootEntity, kotlin.collections.List<kotlin.Pair<fleet.frontend.settings.SettingsGroup.Subgroup, fleet.frontend.settings.CustomSettingsProperty>>>
        set(value) {
            com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.lambdaAttr, value)
        }
}
