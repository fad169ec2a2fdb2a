package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.frontend.layout.WindowEntity

/**
 * Dto - transfer window describing a currently active drag+dropped window
 */
interface WindowDnDSession : LegacyEntity {
    /**
     * Both references are nullable; callers must handle either being unset.
     */
    var sourceWindow : WindowEntity?
    var window : WindowEntity?
}
