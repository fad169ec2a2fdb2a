/*
 * Holds the numeric ids of ParameterInfoEntity's seven attributes and creates entity objects that
 * read and write their values through those ids.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class ParameterInfoEntityGeneratedSchema(
  public val documentAttr: Long,
  public val editorAttr: Long,
  public val anchorAttr: Long,
  public val pointAttr: Long,
  public val infosAttr: Long,
  public val parameterInfoServiceAttr: Long,
  public val showAllAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ParameterInfoEntityGeneratedImpl(eid, initialized, this)
}
