/*
 * Keeps the attribute ids produced at registration and builds RenameInputTextEntityGeneratedImpl
 * instances that read and write through those ids.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RenameInputTextEntityGeneratedSchema(
  public val renameFoldsAttr: Long,
  public val sessionAttr: Long,
  public val valueAttr: Long) : EntityFactory {

  /**
   * Each new entity gets this schema object, so its accessors use these ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return fleet.frontend.code.rename.RenameInputTextEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
  }
}
