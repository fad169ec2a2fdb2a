/*
 * Keeps the two attribute ids found at registration, and for each entity id creates an
 * implementation object that reads and writes through those ids.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorViewStatusBarExtensionEntityGeneratedSchema(val barAttr: Long, val keyAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorViewStatusBarExtensionEntityGeneratedImpl(eid, initialized, this)
}
