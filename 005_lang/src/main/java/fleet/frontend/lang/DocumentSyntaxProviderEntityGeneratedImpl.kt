/*
 * Backs both DocumentSyntaxProviderEntity properties with attribute reads and writes on this
 * entity, using the attributes from the given schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class DocumentSyntaxProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DocumentSyntaxProviderEntityGeneratedSchema) : BaseEntity(eid, DocumentSyntaxProviderEntity::class, initialized), DocumentSyntaxProviderEntity {
override var priority: Int
    get() = (RTget(this, entitySchema.priorityAttr) as Number).toInt()
    set(value) = RTset(this, entitySchema.priorityAttr, value)

override var provider: DocumentSyntaxProvider.Extension
    get() = RTget(this, entitySchema.providerAttr) as DocumentSyntaxProvider.Extension
    set(value) = RTset(this, entitySchema.providerAttr, value)
}
