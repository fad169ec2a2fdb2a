/*
 * Declares a database entity type whose one required attribute, registry, holds a persistent map
 * from UID keys to FileAddress values.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.util.KPersistentMapSerializer
import fleet.util.UID

internal data class DisambiguatedFileTabNamesRegistryEntity(override val eid: Int) : Entity {
  companion object : EntityType<DisambiguatedFileTabNamesRegistryEntity>(DisambiguatedFileTabNamesRegistryEntity::class, ::DisambiguatedFileTabNamesRegistryEntity) {
    /**
     * The map is stored through a serializer built from the UID and FileAddress serializers.
     */
    val registry = requiredValue("registry", KPersistentMapSerializer(UID.serializer(), FileAddress.serializer()))
  }
}
