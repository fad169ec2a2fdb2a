/*
 * Lists three kinds, WeakWarning, Warning and Error, with ordinals 0 to 2.
 */
package fleet.frontend.editor.components

enum class DaemonInfoType {
    WeakWarning, Warning, Error
}
