package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.getOrCreate
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.code.CodePlugin
import fleet.frontend.editor.actions.EditorTypingHook
import fleet.frontend.editor.actions.TypingEventArgumentsProvider
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.util.Random
import kotlinx.coroutines.flow.MutableStateFlow

interface OnTheFlyFormatting : EditorTypingHook {
  override fun onTyping(argumentsProvider: TypingEventArgumentsProvider) {
    // Typing that doesn't call for formatting schedules no request at all.
    if (!shouldRequestFormatting(argumentsProvider)) return

    val editor = argumentsProvider.editor
    findPluginScope(CodePlugin).saga(editor) {
      val queue = lookupOne(FormattingRequestQueueEntity::editor, editor)
                  ?: change {
                    getOrCreate(FormattingRequestQueueEntity::editor, editor) {
                      this.editor = editor
                      flow = MutableStateFlow(0L)
                    }
                  }
      // A fresh random value makes the flow emit a new formatting request
      queue.flow.value = Random.nextLong()
    }
  }
}
