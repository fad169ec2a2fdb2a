/*
 * Keeps the factory attribute id and, on create, returns a TerminalFoldFactoryEntityGeneratedImpl
 * that reaches that id through this schema.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class TerminalFoldFactoryEntityGeneratedSchema(
  val factoryAttr: Long,
): EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalFoldFactoryEntityGeneratedImpl(eid, initialized, this)
  }

}
