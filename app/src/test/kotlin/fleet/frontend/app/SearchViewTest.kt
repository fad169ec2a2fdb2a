package fleet.frontend.app

import com.jetbrains.rhizomedb.getRequired
import fleet.api.FileDescriptor
import fleet.api.SourceRange
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.SearchMode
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
  private val window by lazy { Started.plugins; change { createWindow().apply { initialized = true } } }

  /** Opens a search view for [text] in the window, as the search action does, and waits for the places it finds. */
  private fun search(text: String): PlaceCollectionEntity = runBlocking {
    val location = TextSearchLocation(TextSearchQuery(text = text), null, SearchMode.FIND, true)
    val search = navigate(textSearchViewType, location, ShowOpts(windowEntity = window)).userEntity as SearchViewEntity
    Started.awaitValue { search.results?.takeIf { it.session.places.isNotEmpty() } }
  }

  @Test
  fun `a search view's query over the workspace folder finds the lines of its files that hold the text`() {
    val file = Files.writeString(Started.workspace.resolve("src/search.txt"), "alpha\nto Find me here\nomega find ME\n")
    val places = search("find me").session.places
    assertEquals(listOf("to Find me here", "omega find ME"), places.map { it.linePreview })
    val first = places[0].location as SourceRange
    assertEquals(file.toString(), (first.file as FileDescriptor.Address).fileAddress.path.toString())
    assertEquals(9L, first.range.start)
  }

  @Test
  fun `the places found open in a places view of their own, named after what was searched`() = runBlocking {
    Files.writeString(Started.workspace.resolve("src/places.txt"), "one needle\ntwo needles\n")
    val found = search("needle")
    val view = navigate(placesViewTypeId, PlacesViewLocation(found.getRequired(Durable.id)), ShowOpts(windowEntity = window))
    assertEquals(found, view.userEntity)
    assertEquals("Occurrences of needle", view.headerDescriptor.provider().displayName)
  }
}
