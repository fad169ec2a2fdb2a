/*
 * Typing in an editor triggers formatting of its document once typing pauses. The hook filters
 * keystrokes, finds or creates one queue entity per editor, and writes a new random value to its
 * flow. A worker per queue debounces that flow and asks the implicit formatter service to format
 * the document.
 */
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
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.code.formatter.ImplicitOnTheFlyFormatterService
import fleet.common.document.location
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import kotlinx.coroutines.flow.debounce

interface OnTheFlyFormatting : EditorTypingHook {
  override fun onTyping(argumentsProvider: TypingEventArgumentsProvider) {
    if (!argumentsProvider.shouldRequestFormatting()) return

    val editor = argumentsProvider.editor
    findPluginScope(CodePlugin).saga(editor) {
      // An existing queue is reused without a transaction, and getOrCreate inside change keeps one
      // entity per editor.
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

internal fun ContributionScope.registerOnTheFlyFormattingExtensions() {

  new(OnTheFlyFormatting::class) { priority = 0 }

  worker("on the fly formatting worker") {
    // A burst of keystrokes yields one request after 1000 ms of quiet; with zero or several
    // formatter services, singleOrNull gives null and nothing is formatted.
    launchOnEachEntity<FormattingRequestQueueEntity> { queue ->
      queue.flow.debounce(1000).collect {
        byEntityType(ImplicitOnTheFlyFormatterService::class).singleOrNull()
          ?.formatDocument(queue.editor.document.location())
      }
    }
  }
}

/**
 * "a" gives true and ";" false; "ab" gives true and "  " false.
 */
internal fun TypingEventArgumentsProvider.shouldRequestFormatting(): Boolean = if (typedText.length == 1) {
  when (typedText) {
    // a single separator or whitespace character doesn't request formatting
    ",", ":", ";", " ", "\r", "\n", "\t" -> false
    else -> true
  }
}
else typedText.isNotBlank()
