/*
 * Holds both attribute ids and builds entity instances that read and write through them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorPopupFactoryEntityGeneratedSchema(
  public val factoryAttr: Long,
  public val kClassAttr: Long,
) : EntityFactory {
  /**
   * Each instance gets this schema to resolve its attributes.
   */
  public override fun create(eid: Int, initialized: Boolean): Entity = EditorPopupFactoryEntityGeneratedImpl(eid, initialized, this)
}
