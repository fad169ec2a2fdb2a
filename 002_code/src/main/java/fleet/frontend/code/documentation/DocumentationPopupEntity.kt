package fleet.frontend.code.documentation

/**
 * The documentation popup that Show Documentation opens at the caret.
 */
interface DocumentationPopupEntity : BaseDocEntity
