/*
 * Defines a durable entity that stores one required sort-settings value, read and written through
 * a property delegated to the attribute declared in its companion.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Version
import fleet.kernel.DurableEntityType

@Version(version = "1")
data class ProblemsViewSettingsEntity(override val eid: EID) : Entity {
    var sortBySettings: SortBySettings by SortBySettingsAttr

    companion object : DurableEntityType<ProblemsViewSettingsEntity>(ProblemsViewSettingsEntity::class, 1, ::ProblemsViewSettingsEntity) {
        /**
         * Declared as required, so every entity of this type must carry a value, stored with the
         * type's generated serializer.
         */
        val SortBySettingsAttr: Attributes.Required<SortBySettings> = requiredValue("sortBySettings", SortBySettings.serializer())
    }
}
