/*
 * Backs LangPeculiaritiesEntity with the database: both properties go through the Entity
 * extensions RTget and RTset, keyed by the attribute ids of the
 * LangPeculiaritiesEntityGeneratedSchema passed in.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

/**
 * [Entity] implementation for [LangPeculiaritiesEntity]; reads and writes go to the attributes the
 * schema resolved.
 */
public class LangPeculiaritiesEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: LangPeculiaritiesEntityGeneratedSchema,
) : BaseEntity(eid, LangPeculiaritiesEntity::class, initialized), LangPeculiaritiesEntity {

    /**
     * Both getters cast to non-null types, so an entity's languageId and langPeculiarities must be
     * set before either is read.
     */
    override var languageId: LanguageId
        get() = (this as Entity).RTget(entitySchema.languageIdAttr) as LanguageId
        set(value) = (this as Entity).RTset(entitySchema.languageIdAttr, value)

    override var langPeculiarities: LangPeculiarities
        get() = (this as Entity).RTget(entitySchema.langPeculiaritiesAttr) as LangPeculiarities
        set(value) = (this as Entity).RTset(entitySchema.langPeculiaritiesAttr, value)
}
