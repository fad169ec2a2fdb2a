/*
 * Backs KeymapEntity's two properties with database attributes: each getter and setter calls RTget
 * or RTset with the attribute id stored in the schema passed to the constructor.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.FileAddress

/**
 * Entities created through one schema's create all hold that same schema instance.
 */
public class KeymapEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: KeymapEntityGeneratedSchema
) : BaseEntity(eid, KeymapEntity::class, initialized), KeymapEntity {
  public override var lastCorrectDefaultPath: FileAddress?
    get() = RTget<FileAddress?>(this, entitySchema.lastCorrectDefaultPathAttr)
    set(value) = RTset(this, entitySchema.lastCorrectDefaultPathAttr, value)

  public override var shortcuts: List<KeymapBinding>
    get() = RTget<List<KeymapBinding>>(this, entitySchema.shortcutsAttr)
    set(value) = RTset(this, entitySchema.shortcutsAttr, value)
}
