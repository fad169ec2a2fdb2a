/*
 * Opens parameter info after the user types a single '(' in a document that has a language. A saga
 * waits for the completion auto-popup delay and then shows the popup. A CancelJobOnCaretMoveEntity
 * records that pending job together with the caret position at the moment of typing.
 */
package fleet.frontend.code.parameter

import andel.operation.Sticky

import fleet.common.document.createAnchor
import fleet.common.document.languageId
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.completion.autoPopupDelay
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.CancelJobOnCaretMoveEntity
import fleet.frontend.editor.actions.EditorTypingHook
import fleet.frontend.editor.actions.TypingEventArgumentsProvider
import fleet.frontend.editor.multiCaret
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga

import kotlinx.coroutines.delay

internal interface ShowParameterInfoTypingHook : EditorTypingHook {
    override fun onTyping(argumentsProvider: TypingEventArgumentsProvider) {
        // Only a one-character insert counts: typing "foo(" passes, while inserting "()" at once
        // has length 2 and returns.
        if (argumentsProvider.typedText.length != 1) {
            return
        }
        if (argumentsProvider.typedText[0] != '(') {
            return
        }
        if (argumentsProvider.editor.document.languageId == null) {
            return
        }

        val pluginScope = CodePlugin.findPluginScope()

        // Shows parameter info once the completion auto-popup delay has passed
        val paramInfoJob = pluginScope.saga {
            // The setting is read for this document and passed to delay as milliseconds, so a
            // value of 0 shows the popup without waiting.
            val delay = querySettingsKey(autoPopupDelay, argumentsProvider.editor.document).toLong()
            delay(delay)
            performShowParameterInfo(argumentsProvider.editor, true)
        }

        // Cancels the pending popup when the caret moves away from where '(' was typed
        pluginScope.changeAsync {
            new(CancelJobOnCaretMoveEntity::class) {
                editor = argumentsProvider.editor
                document = argumentsProvider.editor.document
                initialOffsetAnchor = createAnchor(
                    argumentsProvider.editor.document,
                    argumentsProvider.editor.multiCaret.primaryCaret.position.offset,
                    sticky = Sticky.LEFT
                )
                // Stores the saga's Job together with the anchor, and sourceId tags the entry with
                // ParameterInfoEntity.
                cancellableJob = paramInfoJob
                sourceId = ParameterInfoEntity::class
            }
        }
    }
}
