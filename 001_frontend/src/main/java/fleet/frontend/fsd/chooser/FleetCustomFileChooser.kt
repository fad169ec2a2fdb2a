package fleet.frontend.fsd.chooser

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.ContributionScope

/**
 * The file dialogs of the application: open, select a folder, save. Each returns once the dialog is shown; the
 * callbacks say what the user chose.
 */
interface FleetCustomFileChooser {
  suspend fun showOpenDialog(
    windowEntity: WindowEntity,
    initialFileAddress: FileAddress?,
    hostId: HostId?,
    allowFile: Boolean,
    allowFolder: Boolean,
    onConfirm: suspend (FileAddress) -> ConfirmDialogCommand,
  ): Boolean

  suspend fun showSelectFolderDialog(
    windowEntity: WindowEntity,
    initialFileAddress: FileAddress?,
    hostId: HostId?,
    underSharedRootsOnly: Boolean,
    onCancel: () -> Unit,
    onConfirm: suspend (FileAddress, setTargetDirectoryValidationError: suspend (ValidationError?) -> Unit) -> ConfirmDialogCommand,
  ): Boolean

  suspend fun showFileSaveDialog(
    windowEntity: WindowEntity,
    initialFileAddress: FileAddress?,
    hostId: HostId?,
    initialFilename: String,
    onCancel: () -> Unit,
    onConfirm: suspend (FileAddress, setTargetNameValidationError: suspend (ValidationError?) -> Unit) -> ConfirmDialogCommand,
  ): Boolean
}

/** The file chooser a plugin contributed; the file dialogs of [fleet.frontend.fsd] go through it. */
data class FleetCustomFileChooserEntity(override val eid: EID) : Entity {
  val chooser: FleetCustomFileChooser by chooserAttr

  companion object : EntityType<FleetCustomFileChooserEntity>(FleetCustomFileChooserEntity::class, ::FleetCustomFileChooserEntity) {
    val chooserAttr: Required<FleetCustomFileChooser> = requiredTransient<FleetCustomFileChooser>("chooser")
  }
}

/** Contributes [chooser] as the application's file chooser. */
fun ContributionScope.fleetCustomFileChooser(chooser: FleetCustomFileChooser) {
  register(FleetCustomFileChooserEntity)
  FleetCustomFileChooserEntity.new {
    it[FleetCustomFileChooserEntity.chooserAttr] = chooser
  }
}
