package fleet.frontend.ui.db

/**
 * Domain of the keys of the shared initial values (LocalSharedInitialValues): values, such as split
 * states, that a newly built view starts from.
 */
interface SharedInitialValuesDomain
