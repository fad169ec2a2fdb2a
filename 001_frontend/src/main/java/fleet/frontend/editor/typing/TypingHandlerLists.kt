package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType

/** The typing handlers that the plugins contributed, or [DefaultTypingHandler] alone. */
val typingHandlers: List<TypingHandler> get() = getTypingHandlers()

/** The backspace handlers that the plugins contributed, or [DefaultBackspaceHandler] alone. */
val backspaceHandlers: List<BackspaceHandler>
  get() = if (!DbContext.isBound()) listOf(DefaultBackspaceHandler)
          else byEntityType(BackspaceHandlersEntity::class).flatMap { it.backspaceHandlers }.ifEmpty { listOf(DefaultBackspaceHandler) }
