package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity

/** Whether [window] has a renderer of its empty state ([hasEmptyStateRenderer]), in the form the window's column asks it. */
internal fun hasEmptyStateRenderer(window: WindowEntity): Boolean = window.hasEmptyStateRenderer()
