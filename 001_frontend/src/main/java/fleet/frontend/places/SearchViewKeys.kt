/*
 * Each key pairs a distinct id under the fleet.frontend.places/ prefix with the type of value
 * stored under it. text, path, mask and replacement carry Strings, the three flags carry Booleans,
 * and mode carries a SearchMode.
 */
package fleet.frontend.places

import fleet.frontend.editor.SearchMode
import noria.model.LastAppearedDataKey

/** What the focused component offers a new search view: the query's text, flags, scope, and the search mode. */
object SearchViewKeys {
  /**
   * The keys are created once, as members of the object, so every reader and writer uses the same
   * key instance.
   */
  val text: LastAppearedDataKey<String> = LastAppearedDataKey("fleet.frontend.places/search-text")
  val caseSensitive: LastAppearedDataKey<Boolean> = LastAppearedDataKey("fleet.frontend.places/search-case-sensitive")
  val words: LastAppearedDataKey<Boolean> = LastAppearedDataKey("fleet.frontend.places/search-words")
  val regex: LastAppearedDataKey<Boolean> = LastAppearedDataKey("fleet.frontend.places/search-regex")
  val path: LastAppearedDataKey<String> = LastAppearedDataKey("fleet.frontend.places/search-path")
  val mask: LastAppearedDataKey<String> = LastAppearedDataKey("fleet.frontend.places/search-mask")
  val replacement: LastAppearedDataKey<String> = LastAppearedDataKey("fleet.frontend.places/search-replacement")
  val mode: LastAppearedDataKey<SearchMode> = LastAppearedDataKey("fleet.frontend.places/search-mode")
}
