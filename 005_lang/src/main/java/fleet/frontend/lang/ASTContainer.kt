/*
 * Holds one text snapshot with its syntax tree, parsing it lazily in the given coroutine scope and
 * carrying an approximate tree across edits. Each edit returns a new container whose adjusted tree
 * is shifted by the operation. If no parse result is ready, the new container links back to the
 * container whose parse may still be running, together with the operations composed since then.
 * When that parse finishes, it is adjusted forward to the current text.
 */
package fleet.frontend.lang

import andel.operation.Operation
import andel.operation.compose
import andel.operation.isIdentity
import andel.text.Text

import fleet.ast.AST
import fleet.ast.Parser
import fleet.util.logging.KLoggers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

data class ASTContainer(val coroutineScope: CoroutineScope,
                        val parser: Parser,
                        val text: Text,
                        val adjustedAst: AST<*>?,
                        val prevComputing: ASTContainer?,
                        val prevComputingDiverges: Operation) {
  @Volatile
  private var deferredValue: CountingDeferred<AST<*>>? = null
  /**
   * Built at construction, and only when the linked container has a live computation. It
   * re-targets that container's result from its text to this one by applying the diverging
   * operations.
   */
  private val promisedDataDeferred = prevComputing?.deferredValue?.queryAsync()?.let { promiseDeferred ->
    coroutineScope.async {
      promiseDeferred.await().adjust(
        prevComputing.text,
        text,
        checkNotNull(prevComputingDiverges)
      )
    }
  }
  /**
   * Yields null until the promise has finished without cancellation, so readers never wait.
   */
  private val promisedData: AST<*>?
    get() = promisedDataDeferred.takeIf { it != null && it.isCompleted && !it.isCancelled }?.getCompleted()

  companion object {
    fun new(coroutineScope: CoroutineScope,
            text: Text,
            parser: Parser): ASTContainer = ASTContainer(coroutineScope, parser, text, null, null, Operation.empty())

    private val LOG = KLoggers.logger(ASTContainer::class)
  }

  /**
   * The volatile read serves the common case without locking. The check is repeated under the lock
   * so one container starts at most one parse.
   */
  fun getDataAsync(): Deferred<AST<*>> {
    val currentDeferredValue = deferredValue
    currentDeferredValue?.queryAsync()?.let {
      return it
    }
    synchronized(this) {
      deferredValue?.queryAsync()?.let {
        return it
      }
      deferredValue?.apply {
        LOG.warn(Throwable(), "launching computation that was already cancelled (can cause performance degradation)")
      }
      return CountingDeferred(coroutineScope) { ct ->
        parser.parse(text, adjustedAst, ct)
      }.run {
        requireNotNull(queryAsync()).also {
          this@ASTContainer.deferredValue = this
        }
      }
    }
  }

  fun edit(before: Text, after: Text, edit: Operation): ASTContainer =
    if (edit.isIdentity()) {
      this
    }
    else {
      try {
        // A tree that is ready already matches the current text, so the link to the pending
        // container is dropped.
        val readyData = actualAstIfReady ?: promisedData
        val adjustedData = (readyData ?: adjustedAst)?.adjust(before, after, edit)
        if (readyData != null) {
          copy(
            text = after,
            adjustedAst = adjustedData,
            prevComputing = null,
            prevComputingDiverges = Operation.empty()
          )
        }
        else if (prevComputing != null) {
          // Still waiting on the same parse, so divergence accumulates: after edits A then B it
          // becomes A compose B.
          copy(
            text = after,
            adjustedAst = adjustedData,
            prevComputing = prevComputing,
            prevComputingDiverges = prevComputingDiverges compose edit
          )
        }
        else {
          // This is the first edit from this container, so this container becomes the pending
          // source with just this edit as divergence.
          copy(
            text = after,
            adjustedAst = adjustedData,
            prevComputing = this,
            prevComputingDiverges = edit
          )
        }
      }
      catch (x: Throwable) {
        // Any failure while adjusting discards every tree and starts over from the new text.
        LOG.error(x, "Exception when adjusting AST. Recovering.")
        new(coroutineScope, after, parser)
      }
    }

  val actualAstIfReady: AST<*>?
    get() = deferredValue?.getCompleted()

  suspend fun getActualAst(): AST<*> {
    return getDataAsync().await()
  }

  @Deprecated("Performance hit")
  fun getActualAstBlocking(): AST<*> = runBlocking {
    getActualAst()
  }

  /**
   * Fallback order is a finished parse, then the forward-adjusted older parse, then the shifted
   * stale tree.
   */
  fun getAstAdjusted(): AST<*>? = actualAstIfReady ?: promisedData ?: adjustedAst

  // Property forms of the getters above, as callers read them.
  val astAdjusted: AST<*>? @JvmName("astAdjusted") get() = getAstAdjusted()
  val dataAsync: Deferred<AST<*>> @JvmName("dataAsync") get() = getDataAsync()
  @Suppress("DEPRECATION")
  val actualAstBlocking: AST<*> @JvmName("actualAstBlocking") get() = getActualAstBlocking()
}
