/*
 * Holds the attribute ids an entity's properties read and write, and as its EntityFactory creates
 * each entity over this one schema.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorAltEnterEntityGeneratedSchema(
  public val documentAttr: Long,
  public val editorAttr: Long,
  public val anchorAttr: Long,
  public val pointAttr: Long,
  public val fixConfirmedAttr: Long,
  public val descriptionHeaderAttr: Long,
  public val fixesAttr: Long,
  public val detailedFixAttr: Long,
  public val fixResultsAttr: Long,
) : EntityFactory {
  /**
   * Every created entity shares these same ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = EditorAltEnterEntityGeneratedImpl(eid, initialized, this)
}
