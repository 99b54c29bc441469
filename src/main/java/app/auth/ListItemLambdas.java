/*
 * Provides four shared slot constants for a list item's title, subtitle, icon and trailing parts,
 * each wrapping its ComposableSlots content under its own fixed key.
 */
package app.auth;

public abstract class ListItemLambdas {

    public static final e0.c_2 itemTitle = new e0.c_2(-1596745854, ComposableSlots.itemTitleContent, false);
    public static final e0.c_2 itemSubtitle = new e0.c_2(-691393887, ComposableSlots.itemSubtitleContent, false);
    public static final e0.c_2 itemIcon = new e0.c_2(-1506685564, ComposableSlots.itemIconContent, false);
    public static final e0.c_2 itemTrailing = new e0.c_2(1388315582, ComposableSlots.itemTrailingContent, false);
}
