/*
 * Builds the search view's default location from optional keys. It registers the eight
 * SearchViewKeys, binds the jump and new triggers, and returns a DefaultLocation whose lambda
 * assembles a TextSearchLocation from whichever key values are present.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.frontend.places.SearchViewKeys
import fleet.frontend.places.TextSearchLocation

private object SearchViewDefaultLocation : (DefaultLocationBuilder<TextSearchLocation>) -> DefaultLocation<TextSearchLocation> {
  override fun invoke(_builder: DefaultLocationBuilder<TextSearchLocation>): DefaultLocation<TextSearchLocation> {
    // Each key is registered here, before the DefaultLocation is built, so that the lambda can
    // later read it with getValue, where an absent key gives null.
    val text = _builder.optional(SearchViewKeys.text)
    val caseSensitive = _builder.optional(SearchViewKeys.caseSensitive)
    val words = _builder.optional(SearchViewKeys.words)
    val regex = _builder.optional(SearchViewKeys.regex)
    val path = _builder.optional(SearchViewKeys.path)
    val mask = _builder.optional(SearchViewKeys.mask)
    val replacement = _builder.optional(SearchViewKeys.replacement)
    val mode = _builder.optional(SearchViewKeys.mode)
    _builder.defineJumpAction(JumpToSearchViewTrigger)
    _builder.defineNewAction(NewSearchViewTrigger)
    return _builder.DefaultLocation {
      // A missing value falls back to an empty string for text, path and mask, false for all three
      // flags and FIND for the mode, while the replacement stays null. So a location carrying only
      // text "foo" yields a plain, non-regex find for "foo" with no replacement, and a close
      // button.
      TextSearchLocation(
        query = TextSearchQuery(
          text = getValue(text) ?: "", 
          caseSensitive = getValue(caseSensitive) ?: false, 
          words = getValue(words) ?: false, 
          regex = getValue(regex) ?: false, 
          path = getValue(path) ?: "", 
          mask = getValue(mask) ?: ""
        ), 
        replacement = getValue(replacement), 
        searchMode = getValue(mode) ?: SearchMode.FIND, 
        hasCloseButton = true
      )
    }
  }
}
