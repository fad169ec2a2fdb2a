/*
 * Declares a document metadata key whose stored value is a FileAddress.
 */
package fleet.frontend.editor.editorconfig

import andel.editor.DocumentMetaKey
import fleet.api.FileAddress

object FileAddressDocumentMetaKey : DocumentMetaKey<FileAddress>
