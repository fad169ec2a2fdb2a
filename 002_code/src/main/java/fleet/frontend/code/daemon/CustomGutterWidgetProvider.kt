/*
 * Converts a JSON element into a gutter widget, or null.
 */
package fleet.frontend.code.daemon

import andel.lines.GutterWidget
import kotlinx.serialization.json.JsonElement

@ExperimentalGutterWidgetApi
interface CustomGutterWidgetProvider {
  fun from(json: JsonElement): GutterWidget?
}
