/*
 * Factory that keeps the provider attribute id and builds
 * SyntaxEditorDataProviderEntityGeneratedImpl instances bound to itself for a given entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SyntaxEditorDataProviderEntityGeneratedSchema(val providerAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SyntaxEditorDataProviderEntityGeneratedImpl(eid, initialized, this)
  }
}
