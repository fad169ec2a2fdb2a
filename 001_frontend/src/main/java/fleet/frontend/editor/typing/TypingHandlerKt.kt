/*
 * Registers typing and backspace handlers as database entities and reads the typing ones back.
 * Each list overload stores one entity per non-empty call. getTypingHandlers joins the handlers
 * from every TypingHandlersEntity and falls back to DefaultTypingHandler.
 */
@file:JvmName("TypingHandlerKt")

package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

@ContributionPoint
public fun ContributionScope.typingHandlers(vararg handlers: TypingHandler): Unit = typingHandlers(handlers.asList())

@ContributionPoint
public fun ContributionScope.typingHandlers(handlers: List<TypingHandler>) {
  if (handlers.isEmpty()) return
  new(TypingHandlersEntity::class) { this.typingHandlers = handlers }
}

@ContributionPoint
public fun ContributionScope.backspaceHandlers(vararg handlers: BackspaceHandler): Unit = backspaceHandlers(handlers.asList())

@ContributionPoint
public fun ContributionScope.backspaceHandlers(handlers: List<BackspaceHandler>) {
  if (handlers.isEmpty()) return
  new(BackspaceHandlersEntity::class) { this.backspaceHandlers = handlers }
}

public fun getTypingHandlers(): List<TypingHandler> {
  // Outside a bound database context, the default handler is returned on its own.
  if (!DbContext.isBound()) {
    return listOf(DefaultTypingHandler)
  }
  val handlers = buildList {
    // The lookup repeats on every call
    byEntityType(TypingHandlersEntity::class).forEach {
      addAll(it.typingHandlers)
    }
  }
  // If no entity contributes a handler, the default handler is used instead; this covers both no
  // entities and entities holding only empty lists.
  return handlers.ifEmpty { listOf(DefaultTypingHandler) }
}
