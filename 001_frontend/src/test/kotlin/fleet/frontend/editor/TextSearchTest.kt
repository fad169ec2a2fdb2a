/*
 * Runs text searches over small texts and checks the offset ranges they find.
 */
package fleet.frontend.editor

import andel.text.Text
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class TextSearchTest {
  private fun occurrences(text: String, query: TextSearchQuery): List<LongRange> = runBlocking {
    val found = mutableListOf<LongRange>()
    // Returning true for each match lets the search go on, so every occurrence is collected.
    Text.makeText(text).processOccurrences(query) { found += it; true }
    found
  }

  @Test
  fun `a whole-word search skips matches inside words and ignores case`() {
    // Each range ends one past its match. "concat" at 7 and "catalog" at 15 are skipped, and "Cat"
    // at 11 matches.
    assertEquals(listOf(0L..3L, 11L..14L, 23L..26L),
                 occurrences("cat concat Cat\ncatalog cat", TextSearchQuery("cat", words = true)))
  }

  @Test
  fun `a regex search matches at each line start and a malformed pattern finds nothing`() {
    // The ^ matches at offsets 0 and 3, the starts of the first two lines, and the third line "x"
    // has no match.
    assertEquals(listOf(0L..1L, 3L..5L), occurrences("ab\ncab\nx", TextSearchQuery("^c?a", regex = true)))
    assertEquals(emptyList(), occurrences("a(b", TextSearchQuery("(", regex = true)))
  }
}
