/*
 * Resolves a document's typing settings: the meta override first, then DB-backed settings when a
 * DbContext is bound, else the default.
 */
@file:JvmName("TypingSettingsKt")

package fleet.frontend.editor.editorconfig

import andel.editor.MutableDocument
import com.jetbrains.rhizomedb.DbContext

val MutableDocument.typingSettings: TypingSettings
  get() = meta[TypingSettingsDocumentMetaKey]
    ?: when {
      DbContext.isBound() -> TypingSettings.withDbSettings(editorConfig)
      else -> TypingSettings.default
    }
