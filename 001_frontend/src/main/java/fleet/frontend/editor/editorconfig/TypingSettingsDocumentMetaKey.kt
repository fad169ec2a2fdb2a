/*
 * Key under which a document's meta stores its TypingSettings override.
 */
package fleet.frontend.editor.editorconfig

import andel.editor.DocumentMetaKey

object TypingSettingsDocumentMetaKey : DocumentMetaKey<TypingSettings>
