// Stand-in for the host's reader of one run configuration written in a run document.
package fleet.common.run.impl.config

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

private val lenientJson = Json { isLenient = true; allowTrailingComma = true; allowComments = true }

/** The configuration object of [text], or null when it is not a JSON object. */
fun readFleetJsonRunConfiguration(text: CharSequence, cancellationToken: Any?): JsonObject? =
  runCatching { lenientJson.parseToJsonElement(text.toString()) as? JsonObject }.getOrNull()
