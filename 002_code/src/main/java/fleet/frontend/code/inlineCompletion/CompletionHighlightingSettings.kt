/*
 * Reads from settings whether inline completion highlighting is turned on.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.settings.querySettingsKey

object CompletionHighlightingSettings {
  fun isHighlightingEnabled(): Boolean =
    querySettingsKey(IsHighlightingEnabled)
}
