/*
 * Declares an abstract base for iterables of any nullable element.
 */
package app.range

abstract class IterableBase : Iterable<Any?>
