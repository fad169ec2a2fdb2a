/*
 * Implements the keymap entity by routing every property through the runtime get and set helpers,
 * using the attribute ids held by the schema that created it. Instances come from
 * FleetKeymapEntityGeneratedSchema.create, so those ids must already be registered.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class FleetKeymapEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: FleetKeymapEntityGeneratedSchema,
) : BaseEntity(eid, FleetKeymapEntity::class, initialized), FleetKeymapEntity {

    /**
     * Each getter casts the stored value without a check, so a value of another type fails with
     * ClassCastException here.
     */
    override var id: KeymapId
        get() = RTget(this, entitySchema.idAttr) as KeymapId
        set(value) = RTset(this, entitySchema.idAttr, value)

    override var loader: KeymapLoader
        get() = RTget(this, entitySchema.loaderAttr) as KeymapLoader
        set(value) = RTset(this, entitySchema.loaderAttr, value)

    override var presentableName: String
        get() = RTget(this, entitySchema.presentableNameAttr) as String
        set(value) = RTset(this, entitySchema.presentableNameAttr, value)

    override var source: KeymapSource
        get() = RTget(this, entitySchema.sourceAttr) as KeymapSource
        set(value) = RTset(this, entitySchema.sourceAttr, value)

}
