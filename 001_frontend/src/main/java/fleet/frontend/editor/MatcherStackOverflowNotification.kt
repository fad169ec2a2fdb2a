/*
 * Is a ChangeScope action that raises an error notification saying a regex overflowed the stack
 * while matching file content.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.createOrReshowErrorNotification

private class MatcherStackOverflowNotification(private val regex: Regex?) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    val patternText = regex?.pattern ?: "<no pattern>"
    // The key embeds the pattern text, or <no pattern> for a null regex.
    changeScope.createOrReshowErrorNotification(
      "'${patternText}' produced stack overflow when matching content of the file",
      "textSearch.soe.$patternText")
  }
}
