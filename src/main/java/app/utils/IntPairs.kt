/*
 * Packs int1 into a Long's high 32 bits and int2, masked against sign extension, into the low.
 */
package app.utils

fun packIntPair(int1: Int, int2: Int): Long {
    return (int2.toLong() and 0xffffffffL) or (int1.toLong() shl 32)
}
