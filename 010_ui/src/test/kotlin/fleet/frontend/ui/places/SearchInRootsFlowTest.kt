/*
 * Tests the search view's work on one root. The first test checks that SearchInRootsFlow passes
 * SearchStarted and Stale items through and turns an Add, holding a match with absolute offsets in
 * a file, into a result placed on its line with a file name and folder. The second test checks
 * that searchInRoot, given a folder and a file mask, keeps only the matching files. Each test
 * builds a temporary directory, addresses it as a root on host "local" and deletes it afterwards.
 */
package fleet.frontend.ui.places

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.TextMatch
import fleet.api.TextSearchItem
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.SearchItem
import fleet.frontend.ui.places.searchView.SearchInRootsFlow
import fleet.frontend.ui.places.searchView.searchInRoot
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class SearchInRootsFlowTest {
  @Test
  fun `a match streamed by a root's text search becomes a result placed on its line of the file`() = runBlocking {
    val dir = Files.createTempDirectory("search-roots")
    Files.createDirectories(dir.resolve("src"))
    Files.writeString(dir.resolve("src/A.kt"), "fun a() {}\nval x = needle\n")
    val root = FileAddress(HostId("local"), ProtocolPath.of(dir.toString(), Os.Linux))
    // The match starts after "fun a() {}\n" (11 chars) and "val x = " (8 chars), so at offset 19;
    // its end is 19 + 6 = 25, the length of "needle".
    val start = "fun a() {}\nval x = ".length.toLong()
    // Three items go in and three come out in the same order; only the middle one is translated.
    val items = SearchInRootsFlow(flowOf(TextSearchItem.SearchStarted, TextSearchItem.Add(TextMatch("src/A.kt", start, start + 6, "val x = needle")),
                                         TextSearchItem.Stale), root).toList()
    val match = (items[1] as SearchItem.Add).addition
    assertEquals(listOf(SearchItem.SearchStarted, SearchItem.Stale), listOf(items[0], items[2]))
    assertEquals(listOf(11L, 1L, 8L, 14L), listOf(match.match.lineStartOffset, match.match.lineIndex, match.match.matchStartInLine.toLong(), match.match.matchEndInLine.toLong()))
    // The relative path "src/A.kt" is split into the file name and the folder it sits in.
    assertEquals(listOf("A.kt", "src"), listOf(match.presentation.fileNameRepresentation, match.presentation.fileDirRepresentation))
    dir.toFile().deleteRecursively()
    // Ends the block with Unit so that runBlocking, and with it the test function, returns Unit as
    // a test method must.
    Unit
  }

  @Test
  fun `a search given a folder and a file mask finds only the matches in the files of that folder whose names match`() {
    val dir = Files.createTempDirectory("search-roots")
    // All three files contain the needle; only src/A.kt is both inside "src" and matches "*.kt",
    // since B.txt fails the mask and test/C.kt fails the folder.
    for (name in listOf("src/A.kt", "src/B.txt", "test/C.kt")) {
      Files.createDirectories(dir.resolve(name).parent)
      Files.writeString(dir.resolve(name), "needle\n")
    }
    val root = FileAddress(HostId("local"), ProtocolPath.of(dir.toString(), Os.Linux))
    val found = searchInRoot(root, TextSearchQuery(text = "needle", path = "src", mask = "*.kt")).map { it.file.path.name }
    // The directory is removed before the assertion, so it is deleted even when the assertion
    // fails.
    dir.toFile().deleteRecursively()
    assertEquals(listOf("A.kt"), found)
  }
}
