package fleet.frontend.lang

import fleet.common.document.DocumentEntity

/** The syntax of the document that covers [offset] (see syntaxAtOffset), or null without syntax. */
fun DocumentEntity.astAtOffset(offset: Long): ASTContainer? = syntaxAtOffset(offset)

@JvmName("astAtOffsetOf")
fun astAtOffset(document: DocumentEntity, offset: Long): ASTContainer? = document.astAtOffset(offset)
