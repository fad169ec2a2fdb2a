/*
 * Backs the contributor entity with database attributes: getters read through RTget and setters
 * write through RTset, using attribute ids held by the shared schema.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class InlineCompletionContributorEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: InlineCompletionContributorEntityGeneratedSchema) :
  InlineCompletionContributorEntity, BaseEntity(eid, InlineCompletionContributorEntity::class, initialized) {
  override var contributor: InlineCompletionContributor
    get() {
      // The cast expects the stored value to have the declared type; a wrong-typed value makes
      // this getter throw.
      return this.RTget(entitySchema.contributorAttr) as InlineCompletionContributor
    }
    set(value) {
      this.RTset(entitySchema.contributorAttr, value)
    }

  override var name: String
    get() {
      return this.RTget(entitySchema.nameAttr) as String
    }
    set(value) {
      this.RTset(entitySchema.nameAttr, value)
    }
}
