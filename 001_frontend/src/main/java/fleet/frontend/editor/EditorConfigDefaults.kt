package fleet.frontend.editor

// editorConfigDefaultsByMediaType now stands in EditorApi.kt; this file is empty and can go.
