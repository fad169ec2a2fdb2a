package fleet.frontend.ui.layout.window

/**
 * A smart mode flag that always returns false.
 */
@NoriaClosure
internal object SmartModeEnabled : () -> Boolean {
  @NoriaClosure
  override fun invoke(): Boolean {
    return false
  }
}
