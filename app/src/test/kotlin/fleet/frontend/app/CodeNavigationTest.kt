/*
 * Checks that Go To Definition asks the workspace navigation service about the caret and shows the
 * answer as a place collection interline for the editor. One change swaps every
 * WorkspaceNavigationServiceEntity for DefinitionService and builds the document and editor. The
 * test then fires the action and polls for that editor's PlaceCollectionInterlineEntity. The
 * finally block leaves a ShellNavigationService behind and deletes the window.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.SourcePosition
import fleet.api.workspace.DocumentLocation
import fleet.common.code.navigation.ShellNavigationService
import fleet.common.code.navigation.WorkspaceNavigationServiceEntity
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.common.places.createPlace
import fleet.common.user.UserEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.createEditor
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.createDocument
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.kernel.EntityRef
import fleet.kernel.change
import fleet.kernel.ref
import fleet.kernel.shared
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/** The navigation service of the workspace: the definition of what is at a position is at offset 4 of the same document. */
private class DefinitionService(eid: EID) : WorkspaceNavigationServiceEntity by WorkspaceNavigationServiceEntity.construct(eid) {
  /**
   * Answers any position with one place at offset 4 of the asked file, made in a shared change.
   * The subject carries the asked offset, so the caller can see which caret offset reached the
   * service. `.ref()` turns the new collection into the EntityRef the signature needs.
   */
  override suspend fun findDefinition(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity> =
    change {
      shared {
        val place = createPlace(SourcePosition(location.file, 4), 0, "val answer = 42")!!
        val session = new(PlaceCollectionSessionEntity::class) { places = listOf(place) }
        new(PlaceCollectionEntity::class) {
          subject = "definition for offset ${location.offset}"
          this.session = session
        }
      }
    }.ref()

  companion object : EntityType<DefinitionService>(DefinitionService::class, ::DefinitionService)
}

class CodeNavigationTest {
  @Test
  fun `go to definition shows in the editor the places the navigation service finds for the caret`() = runBlocking {
    Started.plugins
    val file = FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve("src/definition.kt").toString(), Os.local()))
    val (editor, service) = change {
      // the workspace's one navigation service is the test's meanwhile
      byEntityType(WorkspaceNavigationServiceEntity::class).forEach { delete(it) }
      val service = new(DefinitionService) {}
      val document = shared {
        createDocument(Text.makeText("val answer = 42\nval x = answer\n"), writable = true, location = DocumentLocation(file, isPhysical = true))
      }
      // Caret 24 is the `a` of `answer` on the second line: `val answer = 42\n` takes offsets 0 to
      // 15, and `val x = ` runs from 16 to 23. Offset 4, where the service points, is the same
      // word on the first line.
      createEditor(document, listOf(CaretPosition(24))) to service
    }
    val window = change { createWindow().apply { initialized = true } }
    try {
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor).put(FleetDataKeys.window, window), setOf(CommonTrigger.GoToDefinition))
      val shown = Started.awaitValue {
        byEntityType(PlaceCollectionInterlineEntity::class).firstOrNull { it.editor == editor }?.placeCollection
          ?.let { it.subject to it.session.places.map { place -> (place.location as SourcePosition).offset } }
      }
      // The pair checks both ends: the subject proves the service was asked at 24, and [4] proves
      // the shown place is the one it made.
      assertEquals("definition for offset 24" to listOf(4L), shown)
    }
    finally {
      // Deletes the test's service and makes a ShellNavigationService, so the workspace is not
      // left without a navigation service.
      change {
        delete(service)
        shared { new(ShellNavigationService) {} }
      }
      deleteWindow(window)
    }
  }
}
