/*
 * Calls createTabEditorConfig anew each time the provider is invoked.
 */
package fleet.frontend.editor.editorconfig

import org.ec4j.core.model.EditorConfig

internal val TabEditorConfigProvider: () -> EditorConfig = { createTabEditorConfig() }
