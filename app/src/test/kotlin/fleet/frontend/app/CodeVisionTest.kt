/*
 * Tests code vision views and custom gutter widgets. A test plugin turns Usages into "N usages"
 * views and "bookmark" JSON into Bookmark widgets, and a fake daemon returns one code vision entry
 * holding both. The lazy `daemon` shares one analysed document between the first two tests. The
 * shell tests open workspace scripts and wait for their own daemon results. They then render
 * interlines in an ImageComposeScene, drag one by its edge and edit above it.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.intervals.Interval
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.LineBasedHeight
import andel.text.Text
import androidx.compose.ui.ImageComposeScene
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.SourceRange
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.frontend.places.placesInterlineHeight
import noria.ui.components.editor.paragraphMonospacedEditorFontMetrics
import noria.model.CommonDataKeys
import noria.windowManagement.api.WindowManager
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.code.daemon.CustomGutterWidgetProvider
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.daemon.ExperimentalGutterWidgetApi
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBase
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBuilder
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionInterline
import fleet.frontend.code.daemon.codeVision.ui.codeVisionRenderer
import fleet.frontend.code.daemon.registerCustomGutterWidgetProvider
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.edit
import andel.editor.insertAtAllCarets
import fleet.frontend.editor.layout
import fleet.frontend.navigation.createDocument
import fleet.frontend.renderer
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonStatus
import fleet.util.UID
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import noria.model.ActionContext
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull

/** A plugin's code vision element: how many usages a declaration has. */
private data class Usages(val count: Int) : DaemonApi.CodeVisionElementData

/** A plugin's gutter widget: a bookmark with its name. */
private data class Bookmark(val name: String) : GutterWidget

/** A plugin as it joins: it shows usages as "N usages" and makes bookmarks of the "bookmark" gutter widgets. */
@OptIn(ExperimentalGutterWidgetApi::class)
private class UsagesAndBookmarks : Plugin<Unit> {
  /**
   * The companion object is the plugin's key, and `key` returns it, so every instance shares one
   * key.
   */
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = UsagesAndBookmarks

  override fun ContributionScope.load(pluginScope: PluginScope) {
    // Every Usages element is shown as its count followed by " usages". Clicking it does nothing,
    // and it is enabled for any document.
    codeVisionRenderer(Usages::class, object : CodeVisionElementViewBuilder<Usages> {
      override fun build(element: Usages) = object : CodeVisionElementViewBase() {
        override val textPresentation: String = "${element.count} usages"
        override fun onClick(actionContext: ActionContext, offset: Long) {}
      }

      override fun enabled(documentEntity: DocumentEntity): Boolean = true
    })
    registerCustomGutterWidgetProvider("bookmark", object : CustomGutterWidgetProvider {
      override fun from(json: JsonElement): GutterWidget = Bookmark(json.jsonPrimitive.content)
    })
  }
}

/** The analysis of `fun foo() {}`: `foo` has 3 usages and a bookmark named "todo". */
private class CodeVisionDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /**
   * Emits one UPDATE and then suspends until cancelled, so the subscription never completes on its
   * own.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(listOf(DaemonApi.Highlight.CodeVisionInfo(1, 4, 7, listOf(
      Usages(3), DaemonApi.CodeVisionElementData.CustomGutterWidgetCodeVisionElementData("todo", "bookmark", JsonPrimitive("todo"))))), 1)

  companion object : EntityType<CodeVisionDaemon>(CodeVisionDaemon::class, ::CodeVisionDaemon)
}

class CodeVisionTest {
  private companion object {
    /** The document's daemon once it has applied its analysis (the plugin loaded once for the tests). */
    val daemon: DocumentDaemonEntity by lazy {
      Started.plugins
      PluginHost.load(UsagesAndBookmarks())
      val document = change {
        val document = shared { createDocument(Text.makeText("fun foo() {}"), writable = true) }
        createEditor(document, listOf(CaretPosition(0)))
        // Lists a new CodeVisionDaemon among the document's services, made in the same change as
        // the document and its editor.
        new(DocumentServiceInfoEntity::class) {
          this.document = document
          documentEntity = document
          services = setOf(new(CodeVisionDaemon) {})
        }
        document
      }
      // The daemon entity is awaited until `finished`, so the tests reading `daemon` see the
      // applied analysis.
      Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
    }
  }

  /**
   * Searches the semantics tree depth-first: it returns the node itself when any of its Text
   * entries equals `text`, otherwise the first match among its children, or null.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  @Test
  fun `a declaration's code vision shows above it as the views its plugin builds`() {
    // "fun foo() {}" is 12 characters long, so 0 to 12 covers the whole text. single() fails
    // unless there is exactly one interline.
    val interline = daemon.interlines!!.query(0, 12).single().data as CodeVisionInterline
    // Only the Usages view is listed here; the bookmark element shows up among the gutter widgets
    // instead, as the next test checks.
    assertEquals(listOf("3 usages"), interline.elements.map { it.textPresentation })
    val scene = ImageComposeScene(400, 100)
    try {
      // The interline is drawn by its own renderer, so the check covers the plugin's view as it
      // actually renders.
      scene.setContent { NoriaContent { interline.renderer!!(this, interline, BoundedOpenMap.empty()) } }
      scene.render()
      assertNotNull(scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText("3 usages") })
    }
    finally {
      scene.close()
    }
  }

  @Test
  fun `a custom gutter widget of the analysis is made by the provider registered for its kind`() {
    assertEquals(listOf<GutterWidget>(Bookmark("todo")), daemon.gutterWidgets!!.query(0, 12).map { it.data }.toList())
  }

  @Test
  fun `a shell script's function shows how many times the script uses it above its definition, in a line of its own`() {
    Started.plugins
    // `greet` is defined at offset 0 and called at 22 and 28. The `greet` at 36 follows `#`, so
    // the expected count is 2.
    val document = openWorkspaceFile("vision.sh", "greet() {\n  echo hi\n}\ngreet\ngreet # greet\n")
    val editor = change { createEditor(document, listOf(CaretPosition(0))) }
    // Besides `finished`, the wait needs an interline over 0 to 5, the span of `greet`.
    val shell = Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished && it.interlines!!.query(0, 5).any() }
    assertEquals(listOf("2 usages"), (shell.interlines!!.query(0, 5).single().data as CodeVisionInterline).elements.map { it.textPresentation })
    // the definition's line is two lines high: the code vision's and its own
    assertEquals(LineBasedHeight(2f), editor.layout!!.linesCache.line(10).lineTop)
    // and stays so when an inlay at the end (an inline suggestion) comes and is dropped
    change { editor.layout!!.addInlays(listOf(Interval(7L, 41L, 41L, false, false, object : Inlay {}))) }
    change { editor.layout!!.removeInlays(listOf(7L)) }
    assertEquals(LineBasedHeight(2f), editor.layout!!.linesCache.line(10).lineTop)
  }

  @Test
  fun `a click on a shell function's usages shows the places of its uses below its line`() {
    Started.plugins
    val document = openWorkspaceFile("usages.sh", "greet() {\n  echo hi\n}\ngreet\ngreet # greet\n")
    val editor = change { createEditor(document, listOf(CaretPosition(0))) }
    val shell = Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished && it.interlines!!.query(0, 5).any() }
    val usages = (shell.interlines!!.query(0, 5).single().data as CodeVisionInterline).elements.single()
    val context = ActionContext().put(FleetDataKeys.editorEntity, editor)
      .put(CommonDataKeys.actionManager, FleetActionManager(WindowManager.instance.createWindow()))
    // Clicks the single usages element at offset 0, with the editor and an action manager in the
    // context.
    usages.onClick(context, 0)
    val places = Started.awaitValue {
      byEntityType(PlaceCollectionInterlineEntity::class).firstOrNull { it.editor == editor }?.placeCollection?.session?.places
        ?.map { (it.location as SourceRange).range.start }
    }
    // 22 and 28 are the starts of the two calls; the commented `greet` at 36 is not a place.
    assertEquals(listOf(22L, 28L), places)
    // Drawn in the room it was given, it takes no more lines than its header and places need.
    val entity = byEntityType(PlaceCollectionInterlineEntity::class).first { it.editor == editor }
    val interline = editor.layout!!.editorMarkup.interlines.findById(entity.interlineId)!!.data
    val scene = ImageComposeScene(600, 400)
    try {
      var lineHeight = 0f
      // The Box gives the interline the height its entity asks for, in 20.dp lines. The editor's
      // line height is read inside the composition for the drag below.
      scene.setContent { Box(Modifier.height(interline.height.toHeight(20.dp))) { NoriaContent {
        lineHeight = paragraphMonospacedEditorFontMetrics().effectiveLineHeight.value
        interline.renderer!!(this, interline, BoundedOpenMap.empty())
      } } }
      scene.render()
      // The wait ends once the entity's height ratio falls under 4 lines.
      Started.awaitValue { entity.lineBasedHeight.ratio.takeIf { it < 4f } }
      // Its bottom edge dragged up two lines (once it is searched and drawn as it ends), it is shorter, and that height, in
      // whole lines, is kept for the next ones.
      var last = 0f
      // Polls until two renders in a row give the same ratio and no search is in flight (inflight
      // not above finished). `last` starts at 0, so the first poll only records the ratio.
      val fitted = Started.awaitValue {
        scene.render()
        val session = entity.placeCollection.session
        entity.lineBasedHeight.ratio.takeIf { it == last && session.inflight <= session.finished }.also { last = entity.lineBasedHeight.ratio }
      }
      // The pointer presses 2 pixels above the bottom edge, moves up in four half-line steps and
      // is released two lines higher. With fitted 3 and a 20-pixel line, it presses at 58 and
      // releases at 18.
      val bottom = fitted * lineHeight - 2
      val pressed = PointerButtons(isPrimaryPressed = true)
      scene.sendPointerEvent(PointerEventType.Press, Offset(100f, bottom), buttons = pressed, button = PointerButton.Primary)
      for (i in 1..4) scene.sendPointerEvent(PointerEventType.Move, Offset(100f, bottom - i * lineHeight / 2), buttons = pressed)
      scene.sendPointerEvent(PointerEventType.Release, Offset(100f, bottom - 2 * lineHeight), button = PointerButton.Primary)
      // The drag must take off more than half a line, and placesInterlineHeight() must fall under
      // the fitted height as well.
      Started.awaitValue { scene.render(); entity.lineBasedHeight.ratio.takeIf { it < fitted - 0.5f && placesInterlineHeight() < fitted } }
      // Asked where no function is named (`echo`), the search finds nothing, and its interline says so.
      usages.onClick(context, 12)
      // Offset 12 is the `e` after the two spaces that open the second line. The new interline is
      // picked by its empty place list, because the first one for this editor is still there.
      val none = Started.awaitValue {
        byEntityType(PlaceCollectionInterlineEntity::class).firstOrNull { it.editor == editor && it.placeCollection.session.places.isEmpty() }
      }
      val empty = editor.layout!!.editorMarkup.interlines.findById(none.interlineId)!!.data
      scene.setContent { NoriaContent { empty.renderer!!(this, empty, BoundedOpenMap.empty()) } }
      scene.render()
      assertNotNull(scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText("Nothing found") })
      // A line typed above keeps the interline below its line.
      val below = editor.layout!!.editorMarkup.interlines.findById(none.interlineId)!!.to
      change { editor.edit(this) { insertAtAllCarets("#\n") } }
      assertEquals(below + 2, editor.layout!!.editorMarkup.interlines.findById(none.interlineId)!!.to)
    }
    finally {
      scene.close()
    }
  }
}
