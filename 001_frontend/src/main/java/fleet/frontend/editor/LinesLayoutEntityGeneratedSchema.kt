/*
 * Holds the two attribute ids found at registration and creates entity instances that carry this
 * schema, so their accessors can use those ids.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LinesLayoutEntityGeneratedSchema(editorAttr: Long, softWrapEnabledAttr: Long) : EntityFactory {
  val editorAttr: Long = editorAttr;
val softWrapEnabledAttr: Long = softWrapEnabledAttr;

  override fun create(eid: Int, initialized: Boolean): Entity = LinesLayoutEntityGeneratedImpl(eid,initialized,this)
}
