/*
 * Treats a document as plain text when its language id is null or equals plainTextLanguageId.
 */
@file:JvmName("PlainTextTypingUtilsKt")

package fleet.frontend.lang.typingHandler

import andel.editor.MutableEditor

import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.language.languageId

fun MutableEditor.isPlainTextLanguage(): Boolean {
  val languageId = this.document.languageId
  return languageId == null || languageId == plainTextLanguageId
}
