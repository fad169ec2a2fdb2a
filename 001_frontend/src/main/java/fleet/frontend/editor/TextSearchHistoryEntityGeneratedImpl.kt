/*
 * Backs TextSearchHistoryEntity with a BaseEntity whose four properties keep no state of their
 * own. Each getter and setter passes this entity and an attribute id from entitySchema to RTget or
 * RTset. The schema object built by the registrar must therefore be supplied before any property
 * is used.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import io.lacuna.bifurcan.ISet

/**
 * entitySchema is the factory that created this instance, so all entities created by one schema
 * object share the same attribute ids.
 */
class TextSearchHistoryEntityGeneratedImpl(eid : Int, initialized : Boolean, val entitySchema : TextSearchHistoryEntityGeneratedSchema)
    : BaseEntity(eid, TextSearchHistoryEntity::class, initialized), TextSearchHistoryEntity {

    override var lastQuery : TextSearchQuery?
        get() = RTget<TextSearchQuery?>(this as Entity, entitySchema.lastQueryAttr)
        set(value) = RTset<TextSearchQuery?>(this as Entity, entitySchema.lastQueryAttr, value)

    override var lastReplacement : String?
        get() = RTget<String?>(this as Entity, entitySchema.lastReplacementAttr)
        set(value) = RTset<String?>(this as Entity, entitySchema.lastReplacementAttr, value)

    override var previousQueries : ISet<String>
        get() = RTget<ISet<String>>(this as Entity, entitySchema.previousQueriesAttr)
        set(value) = RTset<ISet<String>>(this as Entity, entitySchema.previousQueriesAttr, value)

    override var previousReplacements : ISet<String>
        get() = RTget<ISet<String>>(this as Entity, entitySchema.previousReplacementsAttr)
        set(value) = RTset<ISet<String>>(this as Entity, entitySchema.previousReplacementsAttr, value)
}
