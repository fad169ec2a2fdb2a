/*
 * Serves as the entity factory, wrapping each entity id in an implementation that shares this
 * schema's attribute id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorPasteProcessorEntityGeneratedSchema(
  public val processorAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      EditorPasteProcessorEntityGeneratedImpl(eid, initialized, this)
}
