package fleet.frontend.keymap

/**
 * registerKeymap always records plugin keymaps as PLUGIN_NEW.
 */
enum class KeymapSource {
  /**
   * Core default keymaps.
   */
  DEFAULT,

  /**
   * Brand-new keymaps registered by a plugin.
   */
  PLUGIN_NEW,

  /**
   * Keymap bundles that change default shortcuts of other keymaps (plugin's or core's)
   */
  PLUGIN_DIFF,

  /**
   * Keymap bundles set by user
   */
  USER
}
