package fleet.frontend.workspace

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** Generated Schema class for [OpenWorkspaceCustomizerEntity] */
internal class OpenWorkspaceCustomizerEntityGeneratedSchema(
  val customizerAttr: Long,
) : EntityFactory {
  /**
   *  Factory method to create an instance of [OpenWorkspaceCustomizerEntity].
   *
   *  @param eid entity identifier, uniquely identifies entity in DB.
   *  @param initialized marks whether it was filled with attributes, or its a placeholder object.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
    OpenWorkspaceCustomizerEntityGeneratedImpl(eid, initialized, this)
}
