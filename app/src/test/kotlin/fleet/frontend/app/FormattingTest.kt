/*
 * Tests the reformat action, reformat on save and on-the-fly formatting against formatter services
 * that the tests themselves put into the database. UpperCaseFormatter is attached to one document
 * at a time through the DocumentServiceInfoEntity that upperCaseFormatterFor creates. It answers a
 * reformat with an operation that upper-cases each requested range. CountingOnTheFlyFormatter only
 * records each location it is asked to format, in a list held by its companion. The init block
 * waits for the plugins and shares the "upper" formatter descriptor once. Each test then builds an
 * editor or opens a workspace file, runs the action through a FleetActionManager, and polls with
 * Started.awaitValue until the text or the file changes.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.operation.Operation
import andel.operation.compose
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.OpenMode
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.ImplicitOnTheFlyFormatterService
import fleet.common.code.formatter.SharedFormatterDescriptorHolder
import fleet.common.code.formatter.FormatterService
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.asDocument
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.document.findDocumentApi
import fleet.frontend.document.saveFileInvokeHooks
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.editor.editorModel
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.protocol.code.formatter.ExternalFormattingTool
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/** The formatter service that the test's documents get from the workspace: it upper-cases what it formats. */
private class UpperCaseFormatter(eid: EID) : FormatterService by FormatterService.construct(eid) {
  /**
   * Accepts every file descriptor, whatever its kind, so the action always has this service to
   * call for the tests' documents.
   */
  override fun canFormat(location: FileDescriptor): Boolean = true

  /**
   * Only FileDescriptor.Document locations work here: the cast fails for any other kind, and
   * single throws unless exactly one DocumentEntity has that uid.
   */
  override suspend fun reformatDocument(location: FileDescriptor, ranges: List<TextRange>, tools: List<ExternalFormattingTool>): VersionedOperation {
    val document = byEntityType(DocumentEntity::class).single { it.uid == (location as FileDescriptor.Document).documentId }
    val text = document.text.toString()
    // Folds one replaceAt per range into a single operation, taking the ranges by descending
    // start. Each replaceAt swaps the original slice for its upper-cased copy, sized against the
    // original text's length. For "val x = 1" with only the range 4..5, "x" becomes "X".
    val operation = ranges.sortedByDescending { it.start }.fold(Operation.empty()) { op, range ->
      val old = text.substring(range.start.toInt(), range.end.toInt())
      compose(op, Operation.replaceAt(range.start, old, old.uppercase(), text.length.toLong()))
    }
    // The operation is stamped with the document's edit-log timestamp as it was read here, which
    // is the version the offsets refer to.
    return VersionedOperation(document.asDocument().editLog.timestamp, operation)
  }

  /**
   * With the companion as entity type, new(UpperCaseFormatter) {} creates the service as a
   * database entity built by this constructor.
   */
  companion object : EntityType<UpperCaseFormatter>(UpperCaseFormatter::class, ::UpperCaseFormatter)
}

/** The on-the-fly formatter of the workspace: it counts the documents it is asked to format. */
private class CountingOnTheFlyFormatter(eid: EID) : ImplicitOnTheFlyFormatterService by ImplicitOnTheFlyFormatterService.construct(eid) {
  /**
   * Only records the request, so the document's text stays as typed.
   */
  override suspend fun formatDocument(location: Location) {
    requests += location
  }

  companion object : EntityType<CountingOnTheFlyFormatter>(CountingOnTheFlyFormatter::class, ::CountingOnTheFlyFormatter) {
    /**
     * Lives in the companion, so it is shared by every instance and never cleared here. The
     * CopyOnWriteArrayList lets the formatter's coroutines add to it while the test thread reads
     * it.
     */
    val requests: MutableList<Location> = java.util.concurrent.CopyOnWriteArrayList()
  }
}

class FormattingTest {
  /**
   * The none check keeps the shared descriptor from being created a second time when a later test
   * instance runs this block again.
   */
  init {
    Started.plugins
    change {
      // The workspace's formatting service (this machine's) runs the formatter shared as "upper" as the
      // document's formatter service.
      if (SharedFormatterDescriptorHolder.all().none { it.descriptor.id == "upper" }) {
        new(SharedFormatterDescriptorHolder::class) { descriptor = FormatterDescriptor("upper", "Upper case", null, null) }
      }
    }
  }

  /**
   * The DocumentServiceInfoEntity points both document and documentEntity at the same document. A
   * freshly created UpperCaseFormatter is its only service.
   */
  private fun ChangeScope.upperCaseFormatterFor(document: DocumentEntity) = new(DocumentServiceInfoEntity::class) {
    this.document = document
    documentEntity = document
    services = setOf(new(UpperCaseFormatter) {})
  }

  /**
   * Creates the writable document inside shared, attaches the formatter and opens an editor with
   * the single given caret, all in one change, and returns the editor.
   */
  private fun editorOf(text: String, caret: CaretPosition) = change {
    val document = shared { createDocument(Text.makeText(text), writable = true) }
    upperCaseFormatterFor(document)
    createEditor(document, listOf(caret))
  }

  /**
   * Does not await the action's job, so every caller polls for the changed text afterwards.
   */
  private fun reformat(editor: fleet.common.document.EditorEntity) {
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ReformatCode))
  }

  @Test
  fun `the reformat action gives the editor's document the text the workspace's formatter makes of it`() {
    val editor = editorOf("val x = 1", CaretPosition(0))
    reformat(editor)
    // The poll ends at the first text that differs from the input; the assertion then requires
    // that text to be fully upper-cased.
    assertEquals("VAL X = 1", Started.awaitValue { editor.document.text.toString().takeIf { it != "val x = 1" } })
  }

  @Test
  fun `with a selection, the reformat action formats only the selected range`() {
    // The caret's selection covers only the "x", so only that letter is upper-cased.
    val editor = editorOf("val x = 1", CaretPosition(5, 4, 5))
    reformat(editor)
    assertEquals("val X = 1", Started.awaitValue { editor.document.text.toString().takeIf { it != "val x = 1" } })
  }

  /** The text of the JSON file [path] has, opened in an editor with its caret at [caret] and reformatted, and the caret's offset then. */
  private fun reformattedAt(path: java.nio.file.Path, caret: Long): Pair<String, Long> = runBlocking {
    // The file is addressed on this machine in the local OS's path form. openTextFile makes its
    // document entity appear later, so the next line polls the DocumentFileEntity lookup for it.
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    findDocumentApi(address).openTextFile(address)
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    // The editor gets a single caret at the given offset.
    val editor = change { createEditor(document, listOf(CaretPosition(caret))) }
    reformat(editor)
    // A text starting "{\n" is the first sign that the layout has changed. The caret's offset is
    // read at that same moment and paired with the text.
    Started.awaitValue { document.text.toString().takeIf { it.startsWith("{\n") }?.let { it to editor.multiCaret.primaryCaret.offset } }
  }

  private fun reformatted(path: java.nio.file.Path): String = reformattedAt(path, 0).first

  @Test
  fun `the reformat action lays a JSON file out anew, one item a line, indented as the settings say`() {
    // In the minified text, offset 12 is the b of "b": { is 0, "a" spans 1 to 3, : is 4, [1,2]
    // spans 5 to 9, the comma is 10 and the opening quote is 11.
    val path = Files.writeString(Started.workspace.resolve("src/minified.json"), "{\"a\":[1,2],\"b\":{}}\n")
    val (text, caret) = reformattedAt(path, 12)
    // With no editorconfig in src, each level is indented by four spaces.
    assertEquals("{\n    \"a\": [\n        1,\n        2\n    ],\n    \"b\": {}\n}\n", text)
    // The caret stays in the key it was in.
    assertEquals(text.indexOf("\"b\"") + 1L, caret)
  }

  /**
   * root = true stops the editorconfig lookup at this folder, and indent_size = 2 applies to its
   * *.json files, giving two spaces per level.
   */
  @Test
  fun `the reformat action indents a JSON file as the editorconfig of its folder says`() {
    val folder = Files.createDirectories(Started.workspace.resolve("src/twoSpaces"))
    Files.writeString(folder.resolve(".editorconfig"), "root = true\n\n[*.json]\nindent_size = 2\n")
    assertEquals("{\n  \"a\": [\n    1\n  ]\n}\n", reformatted(Files.writeString(folder.resolve("minified.json"), "{\"a\":[1]}\n")))
  }

  /** Reformat on save is set as the user's settings file sets it: a value of the settings store. */
  @Test
  fun `saving a file with reformat on save on writes the formatted text to the file`() = runBlocking {
    // Builds a local settings file entity holding editor.formatOnSave = true with no contexts. The
    // finally block deletes it, so later saves don't reformat.
    val settings = change {
      val settings = new_(SharedSettingsFile) { it.set(SharedSettingsFile.locationAttr, SettingsFileLocation.Local) }
      new_(FileSettingsPropertyEntity) {
        it.set(FileSettingsPropertyEntity.keyAttr, "editor.formatOnSave")
        it.set(FileSettingsPropertyEntity.valueAttr, JsonPrimitive(true))
        it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
        it.set(FileSettingsPropertyEntity.fileEntityAttr, settings)
      }
      settings
    }
    val path = Files.writeString(Started.workspace.resolve("src/save.txt"), "fun main() {}\n")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    findDocumentApi(address).openTextFile(address)
    // Waits until the file entity has its document, because the formatter has to be attached to
    // that document before the save.
    val file = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.takeIf { it.document != null } }
    change { upperCaseFormatterFor(file.document!!) }
    try {
      // invokeHooks = true runs the save hooks. The assertion polls the file on disk until its
      // text starts with "FUN".
      saveFileInvokeHooks(file.document!!, file, OpenMode.Create, ignoreConflicts = false, invokeHooks = true)
      assertEquals("FUN MAIN() {}\n", Started.awaitValue { Files.readString(path).takeIf { it.startsWith("FUN") } })
    }
    finally {
      change { delete(settings) }
    }
  }

  @Test
  fun `typing in an editor asks the on-the-fly formatter to format its document once typing pauses`() = runBlocking {
    // Registers the counting formatter as the workspace's on-the-fly formatter.
    change { new(CountingOnTheFlyFormatter) {} }
    val editor = editorOf("val x = ", CaretPosition(8))
    // The typing action gets both the editor entity and an editor model built in CodePlugin's
    // scope.
    val typing = ActionContext().put(FleetDataKeys.editorEntity, editor).put(CommonDataKeys.editorModel, editor.editorModel(findPluginScope(CodePlugin), false))
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    for (typed in listOf("1", "2")) {
      // Each keystroke's job is awaited, so "1" and "2" arrive in order and the text becomes "val
      // x = 12".
      actions.performActionImpl(typing.put(CommonDataKeys.typedText, typed), setOf(CommonTrigger.Typing)).second?.await()
    }
    assertEquals("val x = 12", editor.document.text.toString())
    // Waits for the first request, then 1.5 seconds more. A count of 1 means the two quick
    // keystrokes gave one request, not one each.
    Started.awaitValue { CountingOnTheFlyFormatter.requests.takeIf { it.isNotEmpty() } }
    delay(1500)
    assertEquals(1, CountingOnTheFlyFormatter.requests.size)
  }
}
