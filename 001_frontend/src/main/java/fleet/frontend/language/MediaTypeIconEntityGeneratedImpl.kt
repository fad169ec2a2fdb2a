/*
 * Entity implementation whose properties hold no local state: each getter and setter goes through
 * RTget or RTset on this entity with an attribute id from the schema object, and reads cast the
 * stored value back to the declared type.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.MediaType

import noria.model.ThemeKey

class MediaTypeIconEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: MediaTypeIconEntityGeneratedSchema) : MediaTypeIconEntity, BaseEntity(eid, MediaTypeIconEntity::class, initialized) {
  override var icon: ThemeKey<String>
    get() = RTget(this, entitySchema.iconAttr) as ThemeKey<String>
    set(value) = RTset(this, entitySchema.iconAttr, value)
  override var mediaType: MediaType
    get() = RTget(this, entitySchema.mediaTypeAttr) as MediaType
    set(value) = RTset(this, entitySchema.mediaTypeAttr, value)
}
