package fleet.frontend.lang.enterHandler

import andel.editor.TransientEditor
import andel.editor.handleDefaultTyping
import fleet.frontend.editor.typing.TypingAssistsBuilder

/**
 * Turns an [EnterHandler] into an Enter typing assist: where [isApplicable] holds, the handler's
 * preprocessing runs, the line break is typed, then its postprocessing; elsewhere the assist
 * lets Enter go on to the next one.
 */
fun TypingAssistsBuilder.enterHandlerWrapper(origin: EnterHandler, isApplicable: suspend TransientEditor.() -> Boolean) {
  enter(origin::class.simpleName ?: "enter handler") {
    handler {
      if (!isApplicable()) return@handler continuePropagation
      with(origin) { preprocessEnter() }
      handleDefaultTyping("\n")
      with(origin) { postProcessEnter() }
      stopPropagation
    }
  }
}
