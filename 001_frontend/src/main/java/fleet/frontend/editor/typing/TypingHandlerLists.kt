package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType

/** The typing handlers that the plugins contributed, or [DefaultTypingHandler] alone. */
val typingHandlers: List<TypingHandler> get() = getTypingHandlers()

/** The backspace handlers that the plugins contributed (none when no database is bound). */
val backspaceHandlers: List<BackspaceHandler>
  get() = if (!DbContext.isBound()) emptyList() else byEntityType(BackspaceHandlersEntity::class).flatMap { it.backspaceHandlers }
