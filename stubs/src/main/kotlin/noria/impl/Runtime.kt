// Stand-in for the host's noria.impl.Runtime: the calls that compiled rendering code makes (closures, scopes).
package noria.impl

import androidx.compose.runtime.Composable
import noria.NoriaContext

object Runtime {
  /** A closure over [captures]; the function itself is returned. */
  fun <F> closure(captures: Array<Any?>, f: F): F = f

  /** A closure over the [captures] given one by one; [content] itself is returned. */
  @JvmName("closureOf")
  fun <F> closure(vararg captures: Any?, content: F): F = content

  fun enterScope(context: NoriaContext, key: Any?) {
    context.noriaState?.enterScope(key)
  }

  fun exitScope(context: NoriaContext) {
    context.noriaState?.exitScope()
  }
}

// Inline, so that a composable caller's body may call composables in the scope.
inline fun <T> NoriaContext.scope(key: Any?, body: NoriaContext.() -> T): T {
  Runtime.enterScope(this, key)
  try {
    return body(this)
  } finally {
    Runtime.exitScope(this)
  }
}

@Composable
fun <T> remember(init: () -> T): T = androidx.compose.runtime.remember(init)
