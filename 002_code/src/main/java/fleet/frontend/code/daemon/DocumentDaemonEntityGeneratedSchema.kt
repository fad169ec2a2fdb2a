/*
 * Builds entity objects for the database, giving each one its entity id, an initialized flag and
 * this schema object with its fifteen attribute values.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class DocumentDaemonEntityGeneratedSchema(
  public val documentAttr: Long,
  public val debugNameAttr: Long,
  public val gutterWidgetsAttr: Long,
  public val inlaysAttr: Long,
  public val interlinesAttr: Long,
  public val intervalsAttr: Long,
  public val layerAttr: Long,
  public val postlinesAttr: Long,
  public val cachedBatchesToApplyAttr: Long,
  public val cachedNoveltyToApplyAttr: Long,
  public val daemonServiceAttr: Long,
  public val documentTimestampOfLastNoveltyAttr: Long,
  public val errorAttr: Long,
  public val finishedAttr: Long,
  public val lastNoveltyAttr: Long,
) : EntityFactory {
  /**
   * Every created entity holds a reference to this same instance, so all entities from this
   * factory share one set of attribute values.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentDaemonEntityGeneratedImpl(eid, initialized, this)
}
