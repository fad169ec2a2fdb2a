/*
 * Stores one file's preview split mode and whether it is selected, as a durable entity whose three
 * attributes are all required. The unique index on the file address allows at most one such entity
 * per file.
 */
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Indexing

import fleet.api.FileAddress
import fleet.kernel.DurableEntityType

import kotlinx.serialization.builtins.serializer

data class PreviewSplitModeInPreviewEntity(override val eid: EID): Entity {
  var fileAddress: FileAddress by FileAddressAttr
  var previewSplitMode: PreviewSplitMode by PreviewSplitModeAttr
  var selected: Boolean by SelectedAttr

  companion object: DurableEntityType<PreviewSplitModeInPreviewEntity>(PreviewSplitModeInPreviewEntity::class, ::PreviewSplitModeInPreviewEntity) {
    /**
     * With UNIQUE indexing, the file address is the key that finds this entity, so two entities
     * cannot share an address.
     */
    val FileAddressAttr = requiredValue("fileAddress", FileAddress.serializer(), Indexing.UNIQUE)
    val PreviewSplitModeAttr = requiredValue("previewSplitMode", PreviewSplitMode.serializer())
    val SelectedAttr = requiredValue("selected", Boolean.serializer())
  }
}
