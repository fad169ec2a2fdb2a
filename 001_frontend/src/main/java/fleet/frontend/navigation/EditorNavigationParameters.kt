/*
 * Defines typed keys for editor navigation parameters. Each key pairs a string name with a
 * kotlinx.serialization serializer for its value type, so entries in a NavigationParameters map
 * can be stored and read by type.
 */
package fleet.frontend.navigation

import fleet.util.openmap.SerializableKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

object EditorNavigationParameters {
  /**
   * Internal to this module, unlike range and navigationCaretPositions. Its value is a Boolean.
   */
  internal val PrebuildFolds: SerializableKey<Boolean, NavigationParameters> =
    NavigationParameterKey("PrebuildFolds", Boolean.serializer())

  internal val SearchEntryRange: SerializableKey<NavigationRange, NavigationParameters> =
    NavigationParameterKey("SearchEntryRange", NavigationRange.serializer())

  /**
   * Text range to navigate to in the editor.
   */
  val range: SerializableKey<NavigationRange, NavigationParameters> =
    NavigationParameterKey("Range", NavigationRange.serializer())

  /**
   * Caret positions to navigate to in the editor.
   */
  val navigationCaretPositions: SerializableKey<List<NavigationCaretPosition>, NavigationParameters> =
    NavigationParameterKey("NavigationCaretPositions", ListSerializer(NavigationCaretPosition.serializer()))
}
