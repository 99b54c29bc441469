/*
 * Positions a popup so its right edge lines up with the anchor's right edge and its top sits below
 * the anchor's bottom, both shifted by contentOffset, then clamps the result inside the window.
 * Equality and hashing use the offset and density, so two providers built from the same values
 * compare equal.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * 自定義定位提供者：支持相對於錨點的偏移
 */
class ContentOffsetPositionProvider(
    val contentOffset: IntOffset,
    val density: Density
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Horizontal position - 與錨點右緣對齊並加上偏移，限制在螢幕內
        val menuOriginX = anchorBounds.right
        val menuWidth = popupContentSize.width
        val windowWidth = windowSize.width
        
        // Vertical position - 錨點底部加上偏移，限制在螢幕內
        val bottomEdge = anchorBounds.bottom + contentOffset.y
        val menuHeight = popupContentSize.height
        val windowHeight = windowSize.height
        
        // Example: anchor right 300, width 200 and offset x -10 give 90, which stays under the 880
        // limit of a 1080-wide window; a menu wider than the window gives a negative limit, so max
        // pins x to 0.
        val finalX = maxOf(0, minOf(menuOriginX - menuWidth + contentOffset.x, windowWidth - menuWidth))
        val finalY = maxOf(0, minOf(bottomEdge, windowHeight - menuHeight))

        return IntOffset(finalX, finalY)
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContentOffsetPositionProvider) {
            return false
        }
        return contentOffset == other.contentOffset && density == other.density
    }

    override fun hashCode() = 31 * contentOffset.hashCode() + density.hashCode()

    override fun toString(): String =
        "DropdownMenuPositionProvider(contentOffset=$contentOffset, " +
                "density=$density)"
}
