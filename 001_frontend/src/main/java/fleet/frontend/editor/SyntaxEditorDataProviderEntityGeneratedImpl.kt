/*
 * Implements the provider entity on top of BaseEntity by reading and writing the provider value
 * through the runtime get and set calls, keyed by the attribute id that its schema holds.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class SyntaxEditorDataProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: SyntaxEditorDataProviderEntityGeneratedSchema) : BaseEntity(eid, SyntaxEditorDataProviderEntity::class, initialized), SyntaxEditorDataProviderEntity {
  override var provider: SyntaxEditorDataProvider
    get() {
      return RTget(this, entitySchema.providerAttr) as SyntaxEditorDataProvider
    }
    set(value) {
      RTset(this, entitySchema.providerAttr, value)
    }

  /**
   * The constructor argument is kept as a property so the accessors above can reach providerAttr.
   */
  val entitySchema : SyntaxEditorDataProviderEntityGeneratedSchema = entitySchema
}
