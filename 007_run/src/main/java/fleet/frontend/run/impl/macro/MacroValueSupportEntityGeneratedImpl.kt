/*
 * Implements MacroValueSupportEntity without fields of its own. Each getter reads its attribute
 * through RTget, and each setter writes through RTset, using the attribute ids held in
 * entitySchema. An instance therefore works only with the schema object that created it.
 */
package fleet.frontend.run.impl.macro

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.HostId

class MacroValueSupportEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: MacroValueSupportEntityGeneratedSchema
) : BaseEntity(eid = eid, type = MacroValueSupportEntity::class, initialize = initialized), MacroValueSupportEntity{
    override var hostId: HostId
        get() {
            // The read value is cast to the declared type; only userName is nullable.
            return RTget(this, entitySchema.hostIdAttr) as HostId

        }
        set(value) {
            RTset(this, entitySchema.hostIdAttr, value)
        }
    override var source: Entity
        get() {
            return RTget(this, entitySchema.sourceAttr) as Entity

        }
        set(value) {
            RTset(this, entitySchema.sourceAttr, value)
        }
    override var userName: String?
        get() {
            return RTget(this, entitySchema.userNameAttr) as String?

        }
        set(value) {
            RTset(this, entitySchema.userNameAttr, value)
        }
    override var tempDir: String
        get() {
            return RTget(this, entitySchema.tempDirAttr) as String

        }
        set(value) {
            RTset(this, entitySchema.tempDirAttr, value)
        }
}
