/*
 * Builds the fixed set of built-in serialization adapters and factories once, in the static
 * initializer, and exposes them as constants. The behaviour of each IntTypeAdapter is chosen by
 * its integer code. That code is then bound to a Java type in one of two ways: through
 * TypeAdapterEntry, either directly or after wrapping in com.google.gson.b_2 with 3, or through
 * PrimitiveTypeAdapterFactory, which pairs a primitive type with its boxed class. A few adapters
 * are exposed with no type bound, and the calendar and enum constants use their own factory
 * classes. If any constructor here throws, class initialization fails with
 * ExceptionInInitializerError and none of the constants can be used.
 */
package app.serialization.builtin;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public abstract class BuiltinTypeAdapters {

    /**
     * Adapts java.lang.Class
     */
    public static final TypeAdapterEntry CLASS_FACTORY;
    /**
     * Adapts BitSets
     */
    public static final TypeAdapterEntry BIT_SET_FACTORY;
    /**
     * Code 22, exposed without a type binding and separate from the code-21 adapter inside
     * BOOLEAN_FACTORY.
     */
    public static final IntTypeAdapter BOOLEAN_AS_STRING;
    /**
     * Adapts boolean and Boolean.
     */
    public static final PrimitiveTypeAdapterFactory BOOLEAN_FACTORY;
    /**
     * Adapts byte and Byte.
     */
    public static final PrimitiveTypeAdapterFactory BYTE_FACTORY;
    /**
     * Adapts short and Short.
     */
    public static final PrimitiveTypeAdapterFactory SHORT_FACTORY;
    /**
     * Adapts int and Integer.
     */
    public static final PrimitiveTypeAdapterFactory INTEGER_FACTORY;
    /**
     * Adapts java.util.concurrent.atomic.AtomicInteger.
     */
    public static final TypeAdapterEntry ATOMIC_INTEGER_FACTORY;
    /**
     * Adapts java.util.concurrent.atomic.AtomicBoolean.
     */
    public static final TypeAdapterEntry ATOMIC_BOOLEAN_FACTORY;
    /**
     * Adapts java.util.concurrent.atomic.AtomicIntegerArray.
     */
    public static final TypeAdapterEntry ATOMIC_INTEGER_ARRAY_FACTORY;
    /**
     * Code 1, with no type bound in this class.
     */
    public static final IntTypeAdapter NUMBER_ADAPTER;
    /**
     * Adapts char and Character.
     */
    public static final PrimitiveTypeAdapterFactory CHARACTER_FACTORY;
    /**
     * Codes 6, 7 and 8, each exposed as a bare adapter, like NUMBER_ADAPTER.
     */
    public static final IntTypeAdapter BIG_DECIMAL_ADAPTER;
    public static final IntTypeAdapter BIG_INTEGER_ADAPTER;
    public static final IntTypeAdapter LAZY_NUMBER_ADAPTER;
    /**
     * Adapts java.lang.String.
     */
    public static final TypeAdapterEntry STRING_FACTORY;
    /**
     * Adapts java.lang.StringBuilder.
     */
    public static final TypeAdapterEntry STRING_BUILDER_FACTORY;
    /**
     * Adapts java.lang.StringBuffer.
     */
    public static final TypeAdapterEntry STRING_BUFFER_FACTORY;
    /**
     * Adapts java.net.URL.
     */
    public static final TypeAdapterEntry URL_FACTORY;
    /**
     * Adapts java.net.URI.
     */
    public static final TypeAdapterEntry URI_FACTORY;
    /**
     * Adapts java.net.InetAddress.
     */
    public static final TypeAdapterEntry INET_ADDRESS_FACTORY;
    /**
     * Adapts java.util.UUID.
     */
    public static final TypeAdapterEntry UUID_FACTORY;
    /**
     * Adapts java.util.Currency.
     */
    public static final TypeAdapterEntry CURRENCY_FACTORY;
    /**
     * Covers the calendar adapter through DateTypeAdapterFactory instead of a per-class entry.
     */
    public static final DateTypeAdapterFactory CALENDAR_FACTORY;
    /**
     * Adapts java.util.Locale.
     */
    public static final TypeAdapterEntry LOCALE_FACTORY;
    /**
     * Binds the class com.google.gson.e_2 to the code-19 adapter.
     */
    public static final TypeAdapterEntry JSON_ELEMENT_FACTORY;
    /**
     * Built from the number 2 alone, with no IntTypeAdapter passed in.
     */
    public static final EnumTypeAdapterFactory ENUM_FACTORY;

    // ==================== 静态初始化 ====================

    static {
        /**
         * Adapts java.lang.Class
         */
        IntTypeAdapter classIntAdapter = new IntTypeAdapter(10);
        // Six types (Class, BitSet, AtomicInteger, AtomicBoolean, AtomicIntegerArray and Currency)
        // go through b_2 with 3 before registration; every other entry gets its adapter unwrapped.
        com.google.gson.b_2 classWrapped = new com.google.gson.b_2(classIntAdapter, 3);
        // The third TypeAdapterEntry argument is 0 for every entry except INET_ADDRESS_FACTORY and
        // JSON_ELEMENT_FACTORY, which pass 1.
        CLASS_FACTORY = new TypeAdapterEntry(Class.class, classWrapped, 0);
        /**
         * Adapts BitSets
         */
        IntTypeAdapter bitSetIntAdapter = new IntTypeAdapter(20);
        com.google.gson.b_2 bitSetWrapped = new com.google.gson.b_2(bitSetIntAdapter, 3);
        BIT_SET_FACTORY = new TypeAdapterEntry(BitSet.class, bitSetWrapped, 0);
        // Each code appears once in this block, ranging from 0 to 27, and codes 2 and 3 do not
        // appear.
        IntTypeAdapter booleanIntAdapter = new IntTypeAdapter(21);
        // This adapter is created between the boolean adapter and BOOLEAN_FACTORY but is never
        // passed to the factory, which receives code 21.
        BOOLEAN_AS_STRING = new IntTypeAdapter(22);
        /**
         * Adapts boolean and Boolean.
         */
        BOOLEAN_FACTORY = new PrimitiveTypeAdapterFactory(Boolean.TYPE, Boolean.class, booleanIntAdapter);
        /**
         * Adapts byte and Byte.
         */
        IntTypeAdapter byteIntAdapter = new IntTypeAdapter(23);
        BYTE_FACTORY = new PrimitiveTypeAdapterFactory(Byte.TYPE, Byte.class, byteIntAdapter);
        /**
         * Adapts short and Short.
         */
        IntTypeAdapter shortIntAdapter = new IntTypeAdapter(24);
        SHORT_FACTORY = new PrimitiveTypeAdapterFactory(Short.TYPE, Short.class, shortIntAdapter);
        /**
         * Adapts int and Integer.
         */
        IntTypeAdapter integerIntAdapter = new IntTypeAdapter(25);
        INTEGER_FACTORY = new PrimitiveTypeAdapterFactory(Integer.TYPE, Integer.class, integerIntAdapter);
        /**
         * Adapts java.util.concurrent.atomic.AtomicInteger.
         */
        IntTypeAdapter atomicIntegerIntAdapter = new IntTypeAdapter(26);
        com.google.gson.b_2 atomicIntegerWrapped = new com.google.gson.b_2(atomicIntegerIntAdapter, 3);
        ATOMIC_INTEGER_FACTORY = new TypeAdapterEntry(AtomicInteger.class, atomicIntegerWrapped, 0);
        /**
         * Adapts java.util.concurrent.atomic.AtomicBoolean.
         */
        IntTypeAdapter atomicBooleanIntAdapter = new IntTypeAdapter(27);
        com.google.gson.b_2 atomicBooleanWrapped = new com.google.gson.b_2(atomicBooleanIntAdapter, 3);
        ATOMIC_BOOLEAN_FACTORY = new TypeAdapterEntry(AtomicBoolean.class, atomicBooleanWrapped, 0);
        /**
         * Adapts java.util.concurrent.atomic.AtomicIntegerArray.
         */
        IntTypeAdapter atomicIntegerArrayIntAdapter = new IntTypeAdapter(0);
        com.google.gson.b_2 atomicIntegerArrayWrapped = new com.google.gson.b_2(atomicIntegerArrayIntAdapter, 3);
        ATOMIC_INTEGER_ARRAY_FACTORY = new TypeAdapterEntry(AtomicIntegerArray.class, atomicIntegerArrayWrapped, 0);
        // Code 1 is kept as a bare adapter; it is not wrapped here and not tied to any type.
        NUMBER_ADAPTER = new IntTypeAdapter(1);
        /**
         * Adapts char and Character.
         */
        IntTypeAdapter characterIntAdapter = new IntTypeAdapter(4);
        CHARACTER_FACTORY = new PrimitiveTypeAdapterFactory(Character.TYPE, Character.class, characterIntAdapter);
        // The String adapter takes code 5 here, but it is bound to String.class only after the
        // three number adapters below are created.
        IntTypeAdapter stringIntAdapter = new IntTypeAdapter(5);
        BIG_DECIMAL_ADAPTER = new IntTypeAdapter(6);
        BIG_INTEGER_ADAPTER = new IntTypeAdapter(7);
        LAZY_NUMBER_ADAPTER = new IntTypeAdapter(8);
        /**
         * Adapts java.lang.String.
         */
        STRING_FACTORY = new TypeAdapterEntry(String.class, stringIntAdapter, 0);
        /**
         * Adapts java.lang.StringBuilder.
         */
        IntTypeAdapter stringBuilderIntAdapter = new IntTypeAdapter(9);
        STRING_BUILDER_FACTORY = new TypeAdapterEntry(StringBuilder.class, stringBuilderIntAdapter, 0);
        /**
         * Adapts java.lang.StringBuffer.
         */
        IntTypeAdapter stringBufferIntAdapter = new IntTypeAdapter(11);
        STRING_BUFFER_FACTORY = new TypeAdapterEntry(StringBuffer.class, stringBufferIntAdapter, 0);
        /**
         * Adapts java.net.URL.
         */
        IntTypeAdapter urlIntAdapter = new IntTypeAdapter(12);
        URL_FACTORY = new TypeAdapterEntry(URL.class, urlIntAdapter, 0);
        /**
         * Adapts java.net.URI.
         */
        IntTypeAdapter uriIntAdapter = new IntTypeAdapter(13);
        URI_FACTORY = new TypeAdapterEntry(URI.class, uriIntAdapter, 0);
        /**
         * Adapts java.net.InetAddress.
         */
        IntTypeAdapter inetAddressIntAdapter = new IntTypeAdapter(14);
        INET_ADDRESS_FACTORY = new TypeAdapterEntry(InetAddress.class, inetAddressIntAdapter, 1);
        /**
         * Adapts java.util.UUID.
         */
        IntTypeAdapter uuidIntAdapter = new IntTypeAdapter(15);
        UUID_FACTORY = new TypeAdapterEntry(UUID.class, uuidIntAdapter, 0);
        /**
         * Adapts java.util.Currency.
         */
        IntTypeAdapter currencyIntAdapter = new IntTypeAdapter(16);
        com.google.gson.b_2 currencyWrapped = new com.google.gson.b_2(currencyIntAdapter, 3);
        CURRENCY_FACTORY = new TypeAdapterEntry(Currency.class, currencyWrapped, 0);
        // Calendar's code-17 adapter goes to DateTypeAdapterFactory with 2, so this block names no
        // Calendar class.
        IntTypeAdapter calendarIntAdapter = new IntTypeAdapter(17);
        CALENDAR_FACTORY = new DateTypeAdapterFactory(2, calendarIntAdapter);
        /**
         * Adapts java.util.Locale.
         */
        IntTypeAdapter localeIntAdapter = new IntTypeAdapter(18);
        LOCALE_FACTORY = new TypeAdapterEntry(Locale.class, localeIntAdapter, 0);
        IntTypeAdapter jsonElementIntAdapter = new IntTypeAdapter(19);
        // The JSON element type is referenced by the class literal com.google.gson.e_2 and
        // registered with 1 as the third argument.
        JSON_ELEMENT_FACTORY = new TypeAdapterEntry(com.google.gson.e_2.class, jsonElementIntAdapter, 1);
        // This is the last step. Every final field above has been assigned exactly once, which
        // Java requires before the static block ends.
        ENUM_FACTORY = new EnumTypeAdapterFactory(2);
    }
}
