/*
 * Backs the customizer property of an OpenWorkspaceCustomizerEntity with database storage: reading
 * and writing go through RTget and RTset, keyed by the attribute id held in the schema object that
 * creates this instance through its create method.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.navigation.OpenWorkspaceCustomizer

/** Generated implementation for [OpenWorkspaceCustomizerEntity] backed by [OpenWorkspaceCustomizerEntityGeneratedSchema] */
internal class OpenWorkspaceCustomizerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: OpenWorkspaceCustomizerEntityGeneratedSchema,
) : BaseEntity(eid, OpenWorkspaceCustomizerEntity::class, initialized), OpenWorkspaceCustomizerEntity {
  override var customizer: OpenWorkspaceCustomizer
    get() = this.RTget(entitySchema.customizerAttr) as OpenWorkspaceCustomizer
    set(value) = this.RTset(entitySchema.customizerAttr, value)
}
