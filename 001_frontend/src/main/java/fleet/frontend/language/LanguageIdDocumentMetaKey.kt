/*
 * Document meta key under which a document's LanguageId is stored.
 */
package fleet.frontend.language

import andel.editor.DocumentMetaKey

import fleet.api.workspace.document.LanguageId

object LanguageIdDocumentMetaKey : DocumentMetaKey<LanguageId>
