package app.managers

/**
 * Marks the retained view model component (ViewModelComponentImpl) as an entry point for the
 * components built under it. Nothing reads a member of it.
 */
interface ActivityBuilderEntryPoint
