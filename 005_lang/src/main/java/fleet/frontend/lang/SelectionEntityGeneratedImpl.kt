/*
 * Backs the SelectionEntity properties with database attributes: each accessor reads or writes
 * through the attribute ids held by the schema object that created this entity.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

/**
 * [Entity] implementation for [SelectionEntity].
 * @param entitySchema the associated schema object
 */
public class SelectionEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: SelectionEntityGeneratedSchema,
) : BaseEntity(eid, SelectionEntity::class, initialized), SelectionEntity {

    /**
     * Casting with as throws if the stored value is absent or is not a LanguageId.
     */
    override var languageId: LanguageId
        get() = (this as Entity).RTget(entitySchema.languageIdAttr) as LanguageId
        set(value) = (this as Entity).RTset(entitySchema.languageIdAttr, value)

    /**
     * Same pattern as languageId, keyed by selectionAttr.
     */
    override var selection: LanguageSelection
        get() = (this as Entity).RTget(entitySchema.selectionAttr) as LanguageSelection
        set(value) = (this as Entity).RTset(entitySchema.selectionAttr, value)
}
