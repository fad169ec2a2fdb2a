/*
 * Holds the six NoteEntity attribute ids resolved by the registrar and builds entity instances
 * from them.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class NoteEntityGeneratedSchema(
  val debugVariablePointerAttr: Long,
  val documentAttr: Long,
  val isInputHiddenAttr: Long,
  val parentAttr: Long,
  val textAttr: Long,
  val timestampAttr: Long,
) : EntityFactory {
  /**
   * Each created entity receives this same schema instance.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = NoteEntityGeneratedImpl(eid, initialized, this)
}
