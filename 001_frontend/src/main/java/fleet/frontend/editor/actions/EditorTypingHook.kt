package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

/**
 * What a typing hook learns about a typing event: the editor and the typed text.
 */
interface TypingEventArgumentsProvider {
  val editor: EditorEntity
  val typedText: String
}

/**
 * Runs after text was typed in an editor (e.g. to show parameter info or format on the fly).
 * Plugins contribute entities of sub-interfaces; the hooks run in ascending [priority].
 */
interface EditorTypingHook : LegacyEntity {
  var priority: Int

  fun onTyping(argumentsProvider: TypingEventArgumentsProvider)
}
