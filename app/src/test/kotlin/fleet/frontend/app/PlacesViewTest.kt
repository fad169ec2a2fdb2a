/*
 * Tests that clicking a row in a places view opens that place's file in an editor tab. It writes a
 * file into the workspace and runs a text search for a word in it. Once the search has a result,
 * it navigates to a places view of that result collection and draws that view in an offscreen
 * Compose scene. It finds the row by its semantics text and clicks it, then waits for an
 * `EditorLayoutEntity` tab in the view's tab group. The window is deleted in `finally`, so a
 * failed assertion does not leave it open.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.getRequired
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.places.PlacesTreeGroupSettingsEntity
import fleet.frontend.ui.places.PlacesViewLocation
import fleet.frontend.ui.places.placeCollectionView
import fleet.frontend.ui.places.placesViewTypeId
import fleet.kernel.Durable
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.runBlocking
import noria.ui.NoriaContent
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class PlacesViewTest {
  /**
   * Searches depth first, the node itself before its children, and returns the first node whose
   * Text semantics contain `text` as a substring; it returns null when none does.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  @Test
  fun `clicking a place in a places view opens its file in an editor tab of the view's window`() = runBlocking {
    Started.plugins
    // The file's second line holds `haystack`, the word the search below must find.
    Files.writeString(Started.workspace.resolve("src/clicked.txt"), "nothing\nthe haystack line\n")
    // The window is marked `initialized` before any views are shown in it.
    val window = change { createWindow().apply { initialized = true } }
    try {
      val opts = ShowOpts(windowEntity = window)
      val location = TextSearchLocation(TextSearchQuery(text = "haystack"), null, SearchMode.FIND, true)
      // The search view is created in the window that `opts` names, and its entity carries the
      // search results.
      val search = navigate(textSearchViewType, location, opts).userEntity as SearchViewEntity
      // The results may at first be absent or empty, so the test waits until the session holds at
      // least one place.
      val found: PlaceCollectionEntity = Started.awaitValue { search.results?.takeIf { it.session.places.isNotEmpty() } }
      // The places view refers to the result collection by its durable id, not by the entity
      // itself.
      val view = navigate(placesViewTypeId, PlacesViewLocation(found.getRequired(Durable.id)), opts)
      // The group settings start with no rules, and their lifetime is tied to the found
      // collection.
      val settings = change { new(PlacesTreeGroupSettingsEntity::class) { groupRules = persistentMapOf(); lifetime = found } }

      val scene = ImageComposeScene(800, 400)
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin)) {
          NoriaContent { placeCollectionView(found, settings, true, view) }
        }
      }
      // A first render is needed so the scene has semantics to search.
      scene.render()
      // Looks through every semantics owner, because the row may not be in the first one.
      val row = scene.semanticsOwners.firstNotNullOf { it.rootSemanticsNode.withText("the haystack line") }
      // A press and a release at the row's centre make up the click.
      scene.sendPointerEvent(PointerEventType.Press, row.boundsInRoot.center)
      scene.sendPointerEvent(PointerEventType.Release, row.boundsInRoot.center)
      // A render after the click lets the scene process the pointer events.
      scene.render()
      scene.close()

      // Opening the file can happen after the click returns, so the test polls the view's tab
      // group until an editor tab shows up.
      val editor = Started.awaitValue {
        view.tabGroup!!.tabs.firstNotNullOfOrNull { ((it as ViewEntity<*>).userEntity as? EditorLayoutEntity) }
      }
      assertEquals("nothing\nthe haystack line\n", editor.document.text.toString())
    }
    finally {
      deleteWindow(window)
    }
  }
}
