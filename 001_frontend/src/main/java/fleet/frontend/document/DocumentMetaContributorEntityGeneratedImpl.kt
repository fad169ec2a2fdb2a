/*
 * Entity class whose contributor property reads and writes the database attribute whose id its
 * schema holds; the getter casts the stored value back to DocumentMetaContributor.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class DocumentMetaContributorEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DocumentMetaContributorEntityGeneratedSchema): BaseEntity(eid, DocumentMetaContributorEntity::class, initialized), DocumentMetaContributorEntity {
  override var contributor: DocumentMetaContributor
    get() = RTget(entitySchema.contributorAttr) as DocumentMetaContributor
    set(__v) { RTset(entitySchema.contributorAttr,  __v) } 
}
