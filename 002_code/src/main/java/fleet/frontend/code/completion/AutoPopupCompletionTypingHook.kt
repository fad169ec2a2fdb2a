package fleet.frontend.code.completion

import andel.text.charSequence
import fleet.common.document.languageId
import fleet.frontend.code.CodePlugin
import fleet.frontend.editor.actions.EditorTypingHook
import fleet.frontend.editor.actions.TypingEventArgumentsProvider
import fleet.frontend.editor.capturedPrimaryCaretOffset
import fleet.frontend.editor.multiCaret
import fleet.frontend.settings.SettingsRegistrar
import fleet.kernel.plugins.findPluginScope

/**
 * The completion armer: after typing, opens the completion popup where the language's
 * [CompletionPopupSpecifics] allow an automatic popup at the main caret, restarting a running
 * completion at a sequence point.
 */
internal interface AutoPopupCompletionTypingHook : EditorTypingHook {
  override fun onTyping(argumentsProvider: TypingEventArgumentsProvider) {
    val editor = argumentsProvider.editor
    val document = editor.document
    val textUntilMainCaret = document.text.charSequence(0L, editor.multiCaret.primaryCaret.offset)
    val specifics = completionPopupSpecificsForLanguage(document.languageId)
    if (!specifics.symbolAllowsAutoPopup(textUntilMainCaret)) return
    tryInvokePopupCompletion(
      pluginScope = CodePlugin.findPluginScope(),
      editor = editor,
      typedCompletionSequencePoint = specifics.symbolIsCompletionSequencePoint(textUntilMainCaret),
      completionOffset = editor.capturedPrimaryCaretOffset,
    )
  }
}

/** The completion settings shown in the settings view. */
internal val completionSettings: SettingsRegistrar.() -> Unit = AutoPopupDelaySetting
