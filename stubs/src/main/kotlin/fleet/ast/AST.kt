// Stand-in for the host's syntax trees (fleet.ast.AST, Parser, SyntaxDocumentComponent) and the helpers that
// find a document's or editor's tree.
package fleet.ast

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

/** A parsed text: its root node. */
interface AST<out T : SyntaxNode> {
  fun root(): SyntaxNode
  /** This tree moved over [edit] from [before] to [after]; a parser may re-parse. */
  fun adjust(before: Text, after: Text, edit: Operation): AST<T>
}

/** Turns a text into a tree. [previous] is an earlier tree of a similar text, for reuse. */
interface Parser {
  suspend fun parse(text: Text, previous: AST<*>?, cancellationToken: Any?): AST<*>
}

/** A document component that holds a document's syntax tree. */
interface SyntaxDocumentComponent : DocumentComponent {
  fun getASTAdjusted(): AST<*>?
  @Deprecated("Performance hit")
  fun getASTBlocking(): AST<*>
  fun getASTAsync(): Deferred<AST<*>>
  fun getSyntaxOrder(): Int
  fun getParser(): Parser

  val astAdjusted: AST<*>? get() = getASTAdjusted()
  @Suppress("DEPRECATION")
  val astBlocking: AST<*> get() = getASTBlocking()
  val astAsync: Deferred<AST<*>> get() = getASTAsync()

  /** The key of the [id]-th syntax of a document; the companion is the key of the first. */
  data class Key(val id: Int) : DocumentComponentKey<SyntaxDocumentComponent>

  companion object : DocumentComponentKey<SyntaxDocumentComponent>
}

/** The syntax components of this document, in their order. */
val MutableDocument.syntaxDocumentComponents: List<SyntaxDocumentComponent>
  get() = components.map.values.filterIsInstance<SyntaxDocumentComponent>().sortedBy { it.getSyntaxOrder() }

fun syntaxDocumentComponents(document: MutableDocument): List<SyntaxDocumentComponent> = document.syntaxDocumentComponents

/**
 * The up-to-date tree of the editor's first syntax, parsing when needed: a tree of an older text (the document edited
 * since in this change, its syntax not told yet) is parsed anew.
 */
suspend fun MutableEditor.getActualAST(): AST<*>? = document.syntaxDocumentComponents.firstOrNull()?.let { s ->
  s.getASTAsync().await().let { t -> if (t.root().text == document.text.toString()) t else s.getParser().parse(document.text, t, null) }
}

/** The up-to-date tree of the syntax that covers [offset] (and the selection), or null without syntax. */
fun MutableEditor.getActualAstAtOffset(offset: Long, selectionStart: Long = offset, selectionEnd: Long = offset): AST<*>? {
  val syntaxes = document.syntaxDocumentComponents
  if (syntaxes.isEmpty()) return null
  // a tree of an older text (the document edited since in this change, its syntax not told yet) is parsed anew
  val trees = syntaxes.map { s ->
    runBlocking { s.getASTAsync().await().let { t -> if (t.root().text == document.text.toString()) t else s.getParser().parse(document.text, t, null) } }
  }
  return trees.firstOrNull { t ->
    val r = t.root()
    r.startOffset <= selectionStart && selectionEnd <= r.endOffset && offset in r.startOffset..r.endOffset
  } ?: trees.first()
}

@get:JvmName("textRangeOf")
val SyntaxNode.textRange: TextRange get() = TextRange(startOffset, endOffset)
fun SyntaxNode.getTextRange(): TextRange = textRange

/** Marks the ASTs a selector picks, in document meta. */
object ASTSelectorKey : andel.editor.DocumentMetaKey<(SyntaxNode) -> Boolean>
