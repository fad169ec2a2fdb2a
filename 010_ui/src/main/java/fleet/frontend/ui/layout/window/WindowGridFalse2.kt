package fleet.frontend.ui.layout.window

/**
 * Returns false in every case, so callers always branch accordingly.
 */
internal fun WindowGridFalse2() = false
