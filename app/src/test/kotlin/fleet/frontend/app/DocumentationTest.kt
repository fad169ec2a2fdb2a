/*
 * Tests the Show Documentation action from start to end: for the editor named in the action
 * context, a documentation popup entity appears holding what the document's documentation service
 * returns. One test wires a service entity to an in-memory document by hand. The others open shell
 * scripts from the workspace through openWorkspaceFile, wait for the services attached to them and
 * place a caret on a word. The last test renders the popup in a Compose scene to check its height
 * limit and wheel scrolling.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.SourcePosition
import fleet.common.code.documentation.DocumentationService
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.documentation.DocumentationPopupEntity
import fleet.frontend.document.findDocumentApi
import fleet.frontend.factory
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.NoriaContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The documentation service of the workspace: it documents the offset it is asked about. */
private class OffsetDocumentation(eid: EID) : DocumentationService by DocumentationService.construct(eid) {
  /**
   * Echoes the offset it is given, so the popup's content shows which position the action passed
   * on.
   */
  override suspend fun getDocumentation(position: SourcePosition): String = "<b>offset ${position.offset}</b>"

  companion object : EntityType<OffsetDocumentation>(OffsetDocumentation::class, ::OffsetDocumentation)
}

/** The document of a file of the workspace's src folder named [name] with [text], opened from the workspace. */
internal fun openWorkspaceFile(name: String, text: String): DocumentEntity = runBlocking {
  val path = Files.writeString(Started.workspace.resolve("src/$name"), text)
  val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
  findDocumentApi(address).openTextFile(address)
  // Opening completes later, so this waits until a file entity with this address exists and has a
  // document, and returns that document.
  Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
}

class DocumentationTest {
  @Test
  fun `show documentation opens a popup with what the document's documentation service says of the caret's place`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("println(1)"), writable = true) }
      val service = new(OffsetDocumentation) {}
      // Attaches the single service to the document, with both document fields set to the same
      // entity.
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      createEditor(document, listOf(CaretPosition(3)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowDocumentation))
    val popup = Started.await(DocumentationPopupEntity::class) { it.editor == editor }
    // Caret offset 3 reaches the service as position.offset 3, which gives exactly this string.
    assertEquals("<b>offset 3</b>", popup.content)
  }

  @Test
  fun `show documentation in a shell script gives a function's comment above it, and bash's help of a builtin`() {
    Started.plugins
    val text = "# Greets its first argument.\ngreet() {\n  echo \"hi \$1\"\n}\ngreet you\n"
    val document = openWorkspaceFile("doc.sh", text)
    // Waits until services are attached to the opened document, so the action runs with them in
    // place.
    Started.await(DocumentServiceInfoEntity::class) { it.documentEntity == document }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    // Each call makes a new editor with its caret at the word's last occurrence and waits for that
    // editor's popup, so a popup from an earlier call is not matched; for greet the last
    // occurrence is the call on the final line, not the definition.
    val documentation = { word: String ->
      val editor = change { createEditor(document, listOf(CaretPosition(text.lastIndexOf(word).toLong()))) }
      actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowDocumentation))
      Started.await(DocumentationPopupEntity::class) { it.editor == editor }.content!!
    }
    assertEquals("Greets its first argument.", documentation("greet"))
    assertTrue(documentation("echo").startsWith("echo: echo"))
  }

  @Test
  fun `long documentation shows at most 350 dp high in its popup, where the wheel brings its last lines into view`() {
    Started.plugins
    // Sixty comment lines, # note 1 to # note 60, above the function make its documentation long;
    // the caret goes on the final greet call.
    val text = (1..60).joinToString("") { "# note $it\n" } + "greet() {\n  echo hi\n}\ngreet\n"
    val document = openWorkspaceFile("long.sh", text)
    Started.await(DocumentServiceInfoEntity::class) { it.documentEntity == document }
    val editor = change { createEditor(document, listOf(CaretPosition(text.lastIndexOf("greet").toLong()))) }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowDocumentation))
    val entity = Started.await(DocumentationPopupEntity::class) { it.editor == editor }
    // The entity's factory builds the view that is drawn; the 2000 px high scene leaves room, so
    // only the popup's own limit bounds its height.
    val popup = entity.factory!!(entity)
    val scene = ImageComposeScene(600, 2000)
    try {
      scene.setContent { NoriaContent { popup.renderFn(this) } }
      // Depth-first search for the node whose text equals the popup's content, checking each node
      // before its children.
      fun SemanticsNode.withText(): SemanticsNode? =
        takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == entity.content } } ?: children.firstNotNullOfOrNull { it.withText() }
      // drawn a frame (16 ms) later each time: the wheel's scroll is animated
      var frame = 0L
      val shown = { scene.render(frame++ * 16_000_000); scene.semanticsOwners.firstNotNullOf { it.rootSemanticsNode.withText() } }
      assertTrue(shown().boundsInRoot.height <= 350f, "${shown().boundsInRoot.height} high")
      // A downward wheel scroll of 1000 is sent at the centre of the shown text.
      scene.sendPointerEvent(PointerEventType.Scroll, shown().boundsInRoot.center, scrollDelta = Offset(0f, 1000f))
      // its last line is in view: the text's bottom is in the part shown
      Started.awaitValue { shown().takeIf { it.positionInRoot.y + it.size.height <= it.boundsInRoot.bottom } }
    }
    finally {
      // Closed in finally, so a failed assertion does not leave the scene open.
      scene.close()
    }
  }
}
