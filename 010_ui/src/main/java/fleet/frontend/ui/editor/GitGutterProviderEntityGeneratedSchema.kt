/*
 * Keeps the provider attribute id from registration and creates an implementation object bound to
 * that id for any given entity id.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GitGutterProviderEntityGeneratedSchema(val gitGutterProviderAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = GitGutterProviderEntityGeneratedImpl(eid, initialized, this)
}
