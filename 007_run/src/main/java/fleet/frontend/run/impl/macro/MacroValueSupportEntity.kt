/*
 * Declares a database entity for per-host values: hostId is unique, and the entity is deleted
 * along with its source entity.
 */
package fleet.frontend.run.impl.macro

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.HostId

interface MacroValueSupportEntity : LegacyEntity {

    @Unique
    var hostId: HostId

    @CascadeDeleteBy
    var source: Entity

    var userName: String?
    var tempDir: String

}
