package fleet.frontend.editor

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.FileAddress
import fleet.api.resolveChild
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.UID
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.parent
import fleet.api.workspace.document.UndoApi
import fleet.common.log
import fleet.common.fs.command
import fleet.common.undo.UndoService
import fleet.frontend.editor.scratch.FileTypesReports
import fleet.frontend.fus.ReportUtil
import fleet.frontend.user.currentUser
import fleet.frontend.util.ValidationError
import fleet.frontend.util.creatNewFileError
import fleet.frontend.util.fileError
import fleet.navigation.common.api.ViewTypeId

/**
 * State of the "new file" editor tab: the directory the file is created in, the file name being edited,
 * and the sibling names for instant "file already exists" feedback.
 */
interface NewFileTabEntity: LegacyEntity {
  @Unique
  var uid: UID

  /**
   * the "editor"-document opened at the new-file-editor tab
   */
  @CascadeDeleteBy
  var document: DocumentEntity

  /**
   * the directory we're creating the new file in
   */
  var directory: FileAddress

  /**
   * parent-directory files, so we can do instant "file already exists" validation
   */
  var siblingNames: Set<String>

  /**
   * The filename as the user is currently editing it
   */
  var fileName: String
  /**
   * Recomputed on every read, so changing directory or fileName changes it.
   */
  val fileAddress: FileAddress
    get() {
      return directory.resolveChild(fileName)
    }

  /**
   * At most one tab per editor; deletion cascades both ways between tab and editor.
   */
  @Unique
  @CascadeDelete
  @CascadeDeleteBy
  var editor: EditorEntity
}

/**
 * View type id of the new-file view
 */
val NewFileViewTypeId = ViewTypeId<NewFileViewLocation>("new-file")

suspend fun createNewFile(fileAddress: FileAddress) : ValidationError? {
  // Logged before the command runs, so the event is recorded even when creation fails.
  log(FileTypesReports.extensionDefinedEvent, FileTypesReports.Source.FILE, ReportUtil.getFileType(fileAddress), FileTypesReports.Origin.NEW_FILE_CREATION)
  return command(UndoService.service() as UndoApi, currentUser(), "Create File") {
    // Runs as an undoable "Create File" command. A null from createNewFile means success, and
    // anything else becomes a ValidationError. The `!!` requires a file-system model for the
    // address.
    fsModel(fileAddress)!!.createNewFile(fileAddress.path)?.let { creatNewFileError(it) }
  }
}




/**
 * `directory` changes only the message wording ("folder" vs "file").
 */
fun validateNewFile(fileAddress: FileAddress, fileName: String, directory: Boolean, existenceFastCheck: () -> Boolean): ValidationError? {
  val components = ProtocolPath.toComponents(fileName)
  return when {
    fileName.isEmpty() -> ValidationError(if (directory) "Specify folder name" else "Specify file name")
    components.lastOrNull().let { it.isNullOrEmpty() || it == "." || it == ".." } -> ValidationError(if (directory) "Invalid folder name" else "Invalid file name")
    fileAddress.parent() == null -> ValidationError(if (directory) "Cannot create folder outside root" else "Cannot create file outside root")
    // Checked last, so the callback runs only after every earlier branch has passed.
    existenceFastCheck() -> fileError(IOError.FileAlreadyExists(""))
    else -> null
  }
}
