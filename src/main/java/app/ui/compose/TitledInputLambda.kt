/*
 * Holds the arguments for one of two composable calls and forwards them when invoked with a
 * composer. The two constructors take their parameters in different orders and set caseIndex to 0
 * or 1. Several fields, primaryCallback and secondaryCallback among them, hold different types in
 * each variant, so invoke casts them back per variant.
 */
package app.ui.compose

import com.selvedex.macaron.ui.components.EditableTextOnClick

/**
 * Composable content lambda with two variants selected by [caseIndex]:
 *
 * - 0: the group chat top bar with title, back button and menu.
 * - 1: an editable text field with value, change callback and placeholder.
 */
@Suppress("UNCHECKED_CAST")
class TitledInputLambda : Function2<Any?, Any?, Any?> {
    /**
     * The second constructor sets 0 and the first sets 1. invoke treats any value other than 0 as
     * variant 1.
     */
    val caseIndex: Int
    val label: String
    /**
     * A Function1 in variant 1 and a Function0 in variant 0.
     */
    val primaryCallback: Function<*>
    /**
     * A String in variant 1, passed on as the field's value, and a Function0 in variant 0.
     */
    val secondaryCallback: Any?
    val modifier: i0.o_2
    val isEnabled: Boolean
    val isFocusable: Boolean
    val onBackClick: Function0<*>
    val extraCallback: Function<*>
    /**
     * Variant 0 passes flags on as a plain argument. Variant 1 sets its lowest bit before W.d_2.M,
     * so flags 6 becomes 7 and flags 1 stays 1.
     */
    val flags: Int

    constructor(
        label: String,
        primaryCallback: Function1<*, *>,
        secondaryCallback: String,
        modifier: i0.o_2,
        isEnabled: Boolean,
        isFocusable: Boolean,
        onBackClick: Function0<*>,
        extraCallback: Function2<*, *, *>,
        flags: Int
    ) {
        caseIndex = 1
        this.label = label
        this.primaryCallback = primaryCallback
        this.secondaryCallback = secondaryCallback
        this.modifier = modifier
        this.isEnabled = isEnabled
        this.isFocusable = isFocusable
        this.onBackClick = onBackClick
        this.extraCallback = extraCallback
        this.flags = flags
    }

    constructor(
        label: String,
        isEnabled: Boolean,
        flags: Int,
        onBackClick: Function0<*>,
        isFocusable: Boolean,
        primaryCallback: Function0<*>,
        secondaryCallback: Function0<*>,
        extraCallback: Function0<*>,
        modifier: i0.o_2,
        changed: Int
    ) {
        caseIndex = 0
        this.label = label
        this.isEnabled = isEnabled
        this.flags = flags
        this.onBackClick = onBackClick
        this.isFocusable = isFocusable
        this.primaryCallback = primaryCallback
        this.secondaryCallback = secondaryCallback
        this.extraCallback = extraCallback
        this.modifier = modifier
    }

    /**
     * Only o is read, as the composer, and both branches return Unit.
     */
    override operator fun invoke(o: Any?, o1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = o as W.m
                TopNavBar(
                    label,
                    isEnabled,
                    flags,
                    onBackClick as Function0<Unit>,
                    isFocusable,
                    primaryCallback as Function0<Unit>,
                    secondaryCallback as Function0<Unit>,
                    extraCallback as Function0<Unit>,
                    modifier,
                    composer,
                    W.d_2.M(1769473)
                )
            }
            else -> {
                val composer = o as W.m
                EditableTextOnClick(
                    label,
                    primaryCallback as Function1<String, Unit>,
                    secondaryCallback as String,
                    modifier,
                    isEnabled,
                    isFocusable,
                    onBackClick as Function0<Unit>,
                    extraCallback as Function2<Any?, Any?, Unit>,
                    composer,
                    W.d_2.M(flags or 1)
                )
            }
        }
        return Unit
    }
}
