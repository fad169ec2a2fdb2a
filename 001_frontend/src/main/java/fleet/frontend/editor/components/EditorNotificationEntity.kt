/*
 * Marker type: an editor notification is an editor popup with no extra members.
 */
package fleet.frontend.editor.components

interface EditorNotificationEntity : EditorPopupEntity
