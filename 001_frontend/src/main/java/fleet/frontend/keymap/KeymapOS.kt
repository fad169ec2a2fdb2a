/*
 * Lists the operating systems a keymap registration can declare support for.
 */
package fleet.frontend.keymap

enum class KeymapOS {
  MACOS, WINDOWS, LINUX
}
