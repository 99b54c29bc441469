/*
 * Adapts a one-argument function to a LiveData Observer and passes each changed value to it.
 * Equality and hashCode depend only on the wrapped function, so two wrappers around the same
 * function are equal whatever their action code. Every action value leads to the same call.
 */
package com.selvedex.macaron.ui.viewmodels

class FunctionObserver(
    private val action: Int,
    private val function: kotlin.Function1<kotlin.Any?, kotlin.Unit>
) : androidx.lifecycle.Observer<kotlin.Any?>, kotlin.jvm.internal.FunctionAdapter {
    
    override fun onChanged(p0: kotlin.Any?): Unit = when (action) {
        0 -> function.invoke(p0)
        1 -> function.invoke(p0)
        else -> function.invoke(p0)
    }
    
    override fun equals(other: kotlin.Any?): Boolean {
        fun shouldEqual(another: Any?): Boolean {
            return when {
                // Another object matches only if it is both an Observer and a FunctionAdapter
                // whose delegate equals this function.
                another !is androidx.lifecycle.Observer<*> -> false
                another !is kotlin.jvm.internal.FunctionAdapter -> false
                else -> function == (another as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate()
            }
        }
        
        return when (action) {
            0 -> shouldEqual(other)
            1 -> shouldEqual(other)
            else -> shouldEqual(other)
        }
    }
    
    override fun getFunctionDelegate(): kotlin.Function<*> = when (action) {
        0 -> function
        1 -> function
        else -> function
    }
    
    override fun hashCode(): Int = when (action) {
        0 -> function.hashCode()
        1 -> function.hashCode()
        else -> function.hashCode()
    }
}
