/*
 * Tests the workspace text search end to end: a search view is opened by navigation in one window,
 * and the test waits until its results hold places. The results it returns are then checked
 * against files on disk, against an open editor's unsaved text, as a places view of their own, and
 * against text typed into the view's drawn field. Each test writes its own file under the
 * workspace's src folder first, so the search has lines to find. The window is created on first
 * use, only after the plugins have started.
 */
package fleet.frontend.app

import andel.editor.insertAtAllCarets
import andel.editor.moveCaretRelatively
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import fleet.frontend.LocalPluginScope
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.findPluginScope
import noria.ui.NoriaContent
import noria.ui.composeContent
import com.jetbrains.rhizomedb.getRequired
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.SourceRange
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.edit
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.places.PlacesViewLocation
import fleet.frontend.ui.places.placesViewTypeId
import fleet.kernel.Durable
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class SearchViewTest {
  /**
   * Reading Started.plugins first makes sure the plugins are up before the window entity is
   * created in a change.
   */
  private val window by lazy { Started.plugins; change { createWindow().apply { initialized = true } } }

  /** Opens a search view for [text] in the window, as the search action does, and waits for its search to find its places. */
  private fun search(text: String): PlaceCollectionEntity = runBlocking {
    val location = TextSearchLocation(TextSearchQuery(text = text), null, SearchMode.FIND, true)
    val search = navigate(textSearchViewType, location, ShowOpts(windowEntity = window)).userEntity as SearchViewEntity
    // Waiting for at least one finished pass and a non-empty list keeps a search still in progress
    // from being read half done. awaitValue returns the non-null results, which are the
    // PlaceCollectionEntity given back.
    Started.awaitValue { search.results?.takeIf { it.session.finished > 0 && it.session.places.isNotEmpty() } }
  }

  @Test
  fun `a search view's query over the workspace folder finds the lines of its files that hold the text`() {
    val file = Files.writeString(Started.workspace.resolve("src/search.txt"), "alpha\nto Find me here\nomega find ME\n")
    // The query is lower case, yet both lines match, whatever case their letters are in.
    val places = search("find me").session.places
    assertEquals(listOf("to Find me here", "omega find ME"), places.map { it.linePreview })
    val first = places[0].location as SourceRange
    assertEquals(file.toString(), (first.file as FileDescriptor.Address).fileAddress.path.toString())
    // The start is an offset in the whole file, not in the line: "alpha\n" is 6 characters and "to
    // " is 3 more, so the match starts at 9.
    assertEquals(9L, first.range.start)
  }

  @Test
  fun `an open file is searched in its editor's text, unsaved edits and all`() = runBlocking {
    val path = Files.writeString(Started.workspace.resolve("src/unsaved.txt"), "one\ntwo three four\n")
    val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), null, ShowOpts(windowEntity = window))!!
    val editor = (view.userEntity as EditorLayoutEntity).editor
    // The caret starts at offset 0, so the text becomes "new line\nunsavedword one\ntwo three
    // four\n". None of this is written to disk.
    change { editor.edit(this) { insertAtAllCarets("new line\nunsavedword ") } }
    val found = search("unsavedword")
    val place = found.session.places.single()
    // "new line\n" is 9 characters, so both the match's line and the match itself start at 9.
    assertEquals(listOf<Any?>("unsavedword one", 9L, 9L), listOf(place.linePreview, place.lineStartOffset, (place.location as SourceRange).range.start))
    // the list follows the text, in the order of the lines: a match typed in, the line of a match changed after it, a match broken
    change { editor.edit(this) { insertAtAllCarets("\nunsavedword") } }
    // After the typed "unsavedword " the caret stands at 21. Inserting "\nunsavedword" there
    // splits the line, which makes "unsavedword " and "unsavedwordone".
    Started.awaitValue { found.session.places.map { it.linePreview }.takeIf { it == listOf("unsavedword ", "unsavedwordone") } }
    // Moving the caret back one character puts it before the last "d", so the "-" turns the second
    // line into "unsavedwor-done", which no longer matches.
    change { editor.edit(this) { moveCaretRelatively(multiCaret.primaryCaret, -1); insertAtAllCarets("-") } }
    assertEquals(listOf<String?>("unsavedword "), Started.awaitValue { found.session.places.map { it.linePreview }.takeIf { it.size < 2 } })
  }

  @Test
  fun `the places found open in a places view of their own, named after what was searched`() = runBlocking {
    Files.writeString(Started.workspace.resolve("src/places.txt"), "one needle\ntwo needles\n")
    val found = search("needle")
    // The places view is found by the durable id of the same collection the search produced.
    val view = navigate(placesViewTypeId, PlacesViewLocation(found.getRequired(Durable.id)), ShowOpts(windowEntity = window))
    assertEquals(found, view.userEntity)
    assertEquals("Occurrences of needle", view.headerDescriptor.provider().displayName)
  }

  /**
   * Flattens the semantics tree depth first, each node before its children.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  @Test
  fun `a text typed into a search view's field is searched for in the workspace`() = runBlocking {
    Files.writeString(Started.workspace.resolve("src/typed.txt"), "one\na typed needle\n")
    val location = TextSearchLocation(TextSearchQuery(), null, SearchMode.FIND, true)
    val view = navigate(textSearchViewType, location, ShowOpts(windowEntity = window))
    val search = view.userEntity as SearchViewEntity
    val scene = ImageComposeScene(800, 400)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin)) {
          NoriaContent { composeContent { view.renderer(this, RenderOptions(false, null)) } }
        }
      }
      // One render is needed before the semantics tree holds the field.
      scene.render()
      val field = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.first { SemanticsActions.SetText in it.config }
      // typed fast, a key at a time: the view searches the whole text typed
      val setText = field.config[SemanticsActions.SetText].action!!
      // Sets "t", then "ty", and so on up to the full 12 characters, each as its own text change.
      for (end in 1.."typed needle".length) setText(AnnotatedString("typed needle".take(end)))
      // Requiring the single target to be the whole text keeps a result from an earlier, shorter
      // prefix from passing.
      val found = Started.awaitValue { search.results?.takeIf { it.session.targets.singleOrNull()?.displayName == "typed needle" && it.session.places.isNotEmpty() } }
      assertEquals(listOf("a typed needle"), found.session.places.map { it.linePreview })
    }
    finally {
      scene.close()
    }
  }
}
