package fleet.frontend.layout

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Attributes.Required
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import kotlinx.serialization.builtins.serializer

/** The name shown on the tabs of a file whose name other open files share: the shortest part of its path that tells them apart. */
data class DisambiguatedFileTabNameEntity(override val eid: EID) : Entity {
  companion object : EntityType<DisambiguatedFileTabNameEntity>(DisambiguatedFileTabNameEntity::class, ::DisambiguatedFileTabNameEntity) {
    val fileAddressAttr: Attributes.OwnedRequired<DisambiguatedFileTabNameEntity, FileAddress> =
      Attributes.OwnedRequired("fleet.frontend.layout.DisambiguatedFileTabNameEntity/fileAddress")

    val nameAttr: Required<String> = requiredValue("name", String.serializer())
  }
}
