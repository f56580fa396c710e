// Stand-in accessor for library fields that no public API reaches (ActionMenuView's item-click listener and menu callback, Toolbar's menu host helper and its providers); library internals of SessionStore read them.
package app.session

internal fun hiddenField(owner: Any?, type: Class<*>, name: String): Any? =
    type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
