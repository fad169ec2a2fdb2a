/*
 * Stores each finished editor command's type in lastAction, so only the latest is kept.
 */
package fleet.frontend.editor

import andel.editor.EditorCommandType

interface LastActionTypeMemorizerEntity : EditorCommandListenerEntity {
    var lastAction: EditorCommandType

    override fun commandFinished(commandType: EditorCommandType) {
        lastAction = commandType
    }
}
