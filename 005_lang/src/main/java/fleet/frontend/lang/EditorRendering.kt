/*
 * Registers a syntax editor data provider that, for each editor, pairs the document's syntax
 * entities with their resolved ASTs. It builds a highlighter from the syntax additions attached to
 * those syntaxes and computes foldable regions. The resolve helper returns a ready AST at once;
 * otherwise it exposes the adjusted AST in a state that is replaced when the async load succeeds.
 * Reactive cells feed the memoized highlighter, so a change in ASTs or additions recomputes only
 * the dependent values.
 */
package fleet.frontend.lang

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.intervals.mergeSorted
import andel.intervals.plus
import andel.text.TextRange
import andel.text.TextView

import noria.remember

import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.ast.AST
import fleet.ast.ReducingZipper
import fleet.common.document.asDocument
import fleet.common.document.languageId
import fleet.frontend.editor.SyntaxEditorData
import fleet.frontend.editor.syntaxEditorDataProvider
import fleet.kernel.plugins.ContributionScope

import noria.NoriaContext
import noria.cell
import noria.memo
import noria.onDestroy
import noria.scope
import noria.state
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.TextAttributesKey
import noria.model.components.editor.close
import noria.model.components.editor.emptySyntaxHighlighter

/**
 * Returns the container's AST; when it isn't ready yet, the adjusted AST is shown
 * until the asynchronously loaded one completes.
 */
private fun NoriaContext.resolve(component: ASTContainer): AST<*>? {
  val actualAST: AST<*>? = component.actualAstIfReady
  if (actualAST != null) {
    // fast path
    return actualAST
  }
  // The scope is keyed by the container's identity hash, so each container keeps its own state and
  // completion subscription.
  return scope(System.identityHashCode(component)) {
    val containerState = state { component.astAdjusted }
    val f = remember {
      component.dataAsync.run {
        // Only a successful completion (null cause) replaces the state; on failure or cancellation
        // the adjusted AST stays visible.
        invokeOnCompletion { cause ->
          if (cause == null) {
            containerState.update { getCompleted() }
          }
        }
      }
    }
    // Stops listening for the pending load once this scope is destroyed.
    onDestroy { f.dispose() }
    // Reading the state subscribes the caller, which recomputes when the loaded AST arrives.
    read(containerState)
  }
}

public fun ContributionScope.editorRenderingSyntaxAdditions() {
  syntaxEditorDataProvider { dbEditor ->
    val dbDocument = dbEditor.document
    val syntaxesWithAstCell = cell {
      // Syntaxes whose AST resolves to null are left out of the map.
      dbDocument.lookup(DocumentSyntaxEntity::document)
        .mapNotNull { syntaxEntity ->
          resolve(syntaxEntity.ast)?.let { ast -> syntaxEntity to ast }
        }
        .toMap()
    }
    val nodeHighlightersCell = cell {
      val syntaxAdditions = read(syntaxesWithAstCell).keys
        .map { docSyntax -> docSyntax.lookup(SyntaxAdditionEntity::documentSyntax) }
        .flatten()
      // Sorting before groupBy keeps higher-priority additions first inside each group, because
      // groupBy preserves encounter order.
      syntaxAdditions
        .sortedByDescending { it.priority }
        .groupBy(SyntaxAdditionEntity::documentSyntax) { syntaxAddition ->
          scope(syntaxAddition) {
            memo {
              // The AST supplier reads the cell lazily, so the highlighter sees the current AST
              // rather than a captured one.
              syntaxAddition.nodeHighlighter(dbEditor) { read(syntaxesWithAstCell)[syntaxAddition.documentSyntax] }
            }
          }
        }
        .map { (syntax, highlighters) ->
          syntax to highlighters.flatten()
        }
    }

    val highlighter = memo {
      val syntax = read(syntaxesWithAstCell)
      val nodeHighlighters = read(nodeHighlightersCell)

      val result: ClosedSyntaxHighlighter<*> = when {
        // The keys of nodeHighlighters come from the keys of syntax, so the non-null assertion
        // holds.
        syntax.size == 1 && nodeHighlighters.isNotEmpty() ->
          ASTHighlighter(nodeHighlighters.first().second).close(syntax[nodeHighlighters.first().first]!!)
        syntax.isNotEmpty() && nodeHighlighters.isNotEmpty() -> {
          // With several syntaxes, the combined state is a list aligned by index with the
          // highlighters.
          object : ClosedSyntaxHighlighter<List<ReducingZipper<HighlightingState>>> {
            val highlighters: List<ClosedSyntaxHighlighter<ReducingZipper<HighlightingState>>> =
              nodeHighlighters.map { (key, astNodeHighlighters) -> ASTHighlighter(astNodeHighlighters).close(syntax[key]!!) }

            override fun init(): List<ReducingZipper<HighlightingState>> {
              return highlighters.map { it.init() }
            }

            override fun highlightRange(
              state: List<ReducingZipper<HighlightingState>>,
              textView: TextView,
              range: TextRange,
            ): Pair<List<Interval<*, TextAttributesKey>>, List<ReducingZipper<HighlightingState>>> {
              // Each highlighter runs with its own sub-state. States return in the same order for
              // the next call.
              val rangesWithStates = highlighters.zip(state).map { (highlighter, subState) ->
                highlighter.highlightRange(subState, textView, range)
              }
              val ranges = rangesWithStates.map { it.first }
              val states = rangesWithStates.map { it.second }
              // The per-syntax interval lists are merged into one list ordered by the query
              // comparator.
              return mergeSorted(Intervals.queryComparator, ranges.map { it.asSequence() }).toList() to states
            }

          }

        }
        else -> {
          // Used when no AST resolved or no syntax has additions.
          emptySyntaxHighlighter.close(null)
        }
      }
      result
    }

    val ast = read(syntaxesWithAstCell)
    // With one syntax the AST itself is passed; with two, the whole map is passed.
    val fastAST = when (ast.size) {
      0 -> null
      1 -> ast.values.first()
      else -> ast
    }
    SyntaxEditorData(
      fastAST,
      run {
        val languageId = dbDocument.languageId
        if (languageId != null) {
          // A provider registered for the language takes precedence, and return@run skips the AST
          // fallback.
          lookupOne(FoldableRegionsProviderEntity::languageId, languageId)?.provider?.forDocument(dbDocument.asDocument())?.let { return@run it }
        }
        // Otherwise the foldables of every AST root are combined; with no ASTs the result is an
        // empty query.
        ast.mapNotNull { entry -> foldables(entry.value.root()) }
          .fold(IntervalsQuery.empty()) { q1, q2 -> q1 + q2 }
      },
      highlighter,
    )
  }
}
