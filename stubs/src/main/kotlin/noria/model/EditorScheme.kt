// Stand-in for the host's editor scheme: the text attribute keys the editor colors text and markup with.
package noria.model

import noria.model.components.editor.TextAttributesKey

object EditorScheme {
  val text: TextAttributesKey = TextAttributesKey("text")
  val transparent: TextAttributesKey = TextAttributesKey("transparent")
  val keyword: TextAttributesKey = TextAttributesKey("keyword")
  val string: TextAttributesKey = TextAttributesKey("string")
  val number: TextAttributesKey = TextAttributesKey("number")
  val boolean: TextAttributesKey = TextAttributesKey("boolean")
  val comment: TextAttributesKey = TextAttributesKey("comment")
  val staticField: TextAttributesKey = TextAttributesKey("static.field")
  val deprecated: TextAttributesKey = TextAttributesKey("deprecated")
  val composableText: TextAttributesKey = TextAttributesKey("composable.text")
  val error: TextAttributesKey = TextAttributesKey("error", layer = 2)
  val warning: TextAttributesKey = TextAttributesKey("warning", layer = 2)
  val weakWarning: TextAttributesKey = TextAttributesKey("weak.warning", layer = 2)
  val hoveredError: TextAttributesKey = TextAttributesKey("hovered.error", layer = 3)
  val highlightedBrace: TextAttributesKey = TextAttributesKey("highlighted.brace", layer = 1)
  val identifierUnderCaret: TextAttributesKey = TextAttributesKey("identifier.under.caret", layer = 1)
  val searchResults: TextAttributesKey = TextAttributesKey("search.result", layer = 1)
  val alwaysVisibleLink: TextAttributesKey = TextAttributesKey("always.visible.link", layer = 1)
  val indentGuide: TextAttributesKey = TextAttributesKey("indent.guide")
  val indentGuideDeclaration: TextAttributesKey? = TextAttributesKey("indent.guide.declaration")
}

val editorScheme: EditorScheme get() = EditorScheme

@JvmName("editorSchemeOf")
fun getEditorScheme(): EditorScheme = EditorScheme
