package fleet.frontend.editor.scratch

import fleet.frontend.layout.TabEntity

/** The tab kind of a scratch: a tab of a tab group; [ExplicitlyOpenedScratchEntity] marks the ones the user opened. */
interface ScratchTabEntity : TabEntity
