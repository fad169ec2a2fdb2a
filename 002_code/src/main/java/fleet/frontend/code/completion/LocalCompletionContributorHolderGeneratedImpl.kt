/*
 * Implements the holder entity with no fields of its own for the properties. Each getter and
 * setter goes through RTget or RTset, using the attribute ids from the schema passed to the
 * constructor.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class LocalCompletionContributorHolderGeneratedImpl : BaseEntity,
    LocalCompletionContributorHolder {
  override var contributor: LocalCompletionContributor
    get() {
      // The cast throws ClassCastException if the stored value is not a
      // LocalCompletionContributor.
      return RTget(this, entitySchema.contributorAttr) as LocalCompletionContributor
    }
    set(v) {
      RTset(this, entitySchema.contributorAttr, v)
    }

  override var identifier: String
    get() {
      return RTget(this, entitySchema.identifierAttr) as String
    }
    set(v) {
      RTset(this, entitySchema.identifierAttr, v)
    }

  /**
   * Shared schema whose attribute ids identify this entity's contributor and identifier values.
   */
  val entitySchema: LocalCompletionContributorHolderGeneratedSchema

  constructor(
      eid: Int, initialized: Boolean, entitySchema: LocalCompletionContributorHolderGeneratedSchema)
      : super(eid, LocalCompletionContributorHolder::class, initialized) {
    this.entitySchema = entitySchema
  }
}
