/*
 * A durable entity type that stores one required setting: whether hidden files are shown.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity

import fleet.kernel.DurableEntityType

import kotlinx.serialization.builtins.serializer

/**
 * Equality comes from the data class, so two instances with the same eid are equal.
 */
data class FileDialogSettingsEntity(override val eid: Int) : Entity {
  /**
   * The attribute is delegated, so reads and writes go through the Required attribute.
   */
  var showHiddenFiles: Boolean by ShowHiddenFilesAttr

  companion object : DurableEntityType<FileDialogSettingsEntity>(FileDialogSettingsEntity::class, ::FileDialogSettingsEntity) {
    /**
     * Stored as a required Boolean under the name showHiddenFiles and serialized with the built-in
     * Boolean serializer.
     */
    val ShowHiddenFilesAttr: Attributes.Required<Boolean> = requiredValue("showHiddenFiles", Boolean.serializer())
  }
}
