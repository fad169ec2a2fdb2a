package fleet.frontend.code.daemon.ui

import andel.editor.MutableEditor

// Edit that leaves the editor unchanged
internal val EmptyEditBlock: MutableEditor.() -> Unit = { }
