/*
 * Converts each upstream value into the form the downstream collector expects, choosing the
 * conversion by the integer type fixed at construction. Type 0 turns a loaded product list into
 * billing products, type 1 forwards a coin balance amount, type 2 emits false for a load success,
 * type 3 converts a Compose size and other types convert constraints into Coil sizes. Each branch
 * casts the value, so a value of another type throws ClassCastException.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.unit.Constraints
import billing.CoinProduct
import coil3.size.Dimension
import coil3.size.Size as CoilSize
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReplyProduct
import kotlinx.coroutines.flow.FlowCollector
import state.CoinBalance
import state.LoadSuccess
import kotlin.math.roundToInt

/**
 * Maps each value by [type] before passing it on to [collector].
 * Size results that come out as null are not passed on.
 */
class MappingFlowCollector(val collector: FlowCollector<Any?>, val type: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> collector.emit(
                ((value as LoadSuccess<*>).data as Iterable<GetProductListByCoinReplyProduct>).map {
                    mapper(it)
                }
            )

            1 -> {
                collector.emit((value as CoinBalance).amount)
            }

            2 -> {
                // The cast only checks the type; the data is never read.
                value as LoadSuccess<*>
                collector.emit(false)
            }

            3 -> {
                mapper(value as Size)?.let { collector.emit(it) }
            }

            else -> {
                mapper(value as Constraints)?.let { collector.emit(it) }
            }
        }
    }

    private fun mapper(coinProduct: GetProductListByCoinReplyProduct): CoinProduct = coinProduct.run {
        CoinProduct(
            coinAmount,
            productId,
            priceDisplay,
            storeProductId,
        )
    }

    private fun mapper(value: Size): CoilSize? = when {
        value.isUnspecified -> CoilSize.ORIGINAL
        // A side below half a pixel, or NaN, yields null, so 0.4×100 is skipped, while
        // 10.6×Infinity becomes Pixels(11)×Undefined.
        value.width >= 0.5 && value.height >= 0.5 -> CoilSize(
            if (value.width.isFinite()) Dimension.Pixels(value.width.roundToInt()) else Dimension.Undefined,
            if (value.height.isFinite()) Dimension.Pixels(value.height.roundToInt()) else Dimension.Undefined,
        )
        else -> null
    }

    /**
     * Constraints with a zero max width or height emit nothing.
     */
    private fun mapper(value: Constraints): CoilSize? = if (value.isZero) null
    else CoilSize(
        if (value.hasBoundedWidth) Dimension.Pixels(value.maxWidth) else Dimension.Undefined,
        if (value.hasBoundedHeight) Dimension.Pixels(value.maxHeight) else Dimension.Undefined,
    )
}
