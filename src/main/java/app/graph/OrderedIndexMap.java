/*
 * Implements a Map whose keys live in a KeyIndex and whose values sit in a parallel ArrayList,
 * with each key's slot number shared between the two. The index's occupied BitSet marks live
 * slots; slots can be vacated, so iteration, containsValue and values() walk set bits rather than
 * list positions. Entry and key views are created on first use and cached. The iterating flag
 * changes what the index callback does to the values list, and entrySet() sets it only while it
 * copies entries.
 */
package app.graph;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import app.collect.KeyIndex;
import app.cursor.BitSetEntryIterator;
import app.cursor.BitSetIterable;
import app.cursor.EntryCursor;
import app.cursor.KeyCursorView;
import app.db.schema.DbSchemaHelper;
import app.util.Priority2;

public final class OrderedIndexMap implements
        Map<Object, Object>, Iterable<Map.Entry<Object, Object>> {

    public final KeyIndex index;
    public final ArrayList<Object> values;
    public DbSchemaHelper keyView;
    public Priority2 entryView;
    /**
     * True only inside entrySet's copy loop; while set, the callback calls values.remove with the
     * entry's value instead of nulling the slot at that position.
     */
    public boolean iterating;

    public OrderedIndexMap(int expectedSize) {
        this.values = new ArrayList<>(expectedSize);
        this.entryView = null;
        this.keyView = null;
        // The callback receives an entry whose value is used as a slot position; outside entrySet
        // it sets that slot to null, leaving the list length unchanged so the positions of other
        // keys stay valid.
        this.index = new KeyIndex(expectedSize, (e) ->
                this.iterating ? values.remove(e.getValue()) : values.set(
                        (int) e.getValue(),
                        null));
    }

    /**
     * Pairs the cached entry view with a cursor over occupied bits starting at slot 0, so entries
     * come out in ascending slot order and vacated slots are skipped.
     */
    public final EntryCursor entryIterator() {
        Priority2 view = this.entryView;
        if (view == null) {
            view = new Priority2(this);
            this.entryView = view;
        }
        BitSet used = this.index.occupied;
        BitSetEntryIterator bits = new BitSetEntryIterator(used, 0);
        return new EntryCursor(view, bits);
    }

    /**
     * Works like entryIterator for keys: the key view is built once and cached, and each call gets
     * a fresh cursor over the occupied bits.
     */
    public final KeyCursorView keyIterator() {
        DbSchemaHelper view = this.keyView;
        if (view == null) {
            view = new DbSchemaHelper(12, this);
            this.keyView = view;
        }
        BitSet used = this.index.occupied;
        BitSetIterable bits = new BitSetIterable(used);
        return new KeyCursorView(view, bits);
    }

    public void clear() {
        this.index.clear();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness and size come from the positions map, not from the values list, which can
        // still hold vacated slots.
        return this.index.positions.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderedIndexMap map = (OrderedIndexMap) o;
        // The size check is a cheap rejection before two full entry-set copies are built and
        // compared.
        return (this.size() == map.size()) && this.entrySet().equals(map.entrySet());
    }

    @Override
    public int hashCode() {
        // Builds a fresh entry copy on every call, so hashing costs time and space in proportion
        // to the occupied slots.
        return this.entrySet().hashCode();
    }

    @Override
    public int size() {
        return this.index.positions.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.index.positions.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // Only occupied slots are searched, so a null held in a hole is not counted.
        BitSet used = this.index.occupied;
        for (int j = used.nextSetBit(0); j != -1; j = used.nextSetBit(j + 1)) {
            if (Objects.equals(this.values.get(j), value)) return true;
        }
        return false;
    }

    @Override
    public Object get(Object key) {
        // A -1 position means no slot, so the null returned for a missing key cannot be told apart
        // from a stored null value.
        int i = this.index.indexOf(key);
        return (i == -1) ? null : this.values.get(i);
    }

    @Override
    public Collection<Object> values() {
        // A clear bit below the key count means some slot before the end is vacant; otherwise the
        // backing list itself is returned, not a copy. Example: a key count of 3 with bits {0,2}
        // gives 1 < 3, so only values[0] and values[2] are copied.
        int i = this.index.occupied.nextClearBit(0);
        int size = this.index.keys.size();
        ArrayList<Object> values = this.values;
        // Removed keys leave holes: collect only the occupied slots
        if (i < size) {
            values =
                    new ArrayList<>(this.index.positions.size());
            BitSet used = this.index.occupied;
            int k, j = used.nextSetBit(0);
            while (j != -1) {
                if (j == -1) throw new NoSuchElementException();
                k = used.nextSetBit(j + 1);
                values.add(this.values.get(j));
                j = k;
            }
        }
        return values;
    }

    @Override
    public KeyIndex entrySet() {
        // Copies every occupied entry into a new KeyIndex, each with a null value, so the result
        // is a snapshot rather than a live view; iterating is reset once the copy is done.
        this.iterating = true;
        KeyIndex keySet =
                new KeyIndex(this.index.positions.size(), (e) ->
                        this.iterating ? values.remove(e.getValue()) : values.set(
                                (int) e.getValue(),
                                null));
        EntryCursor cursor = this.entryIterator();
        while (cursor.source.hasNext()) {
            Map.Entry<Object, Object> entry = cursor.next();
            keySet.insert(entry, null);
        }
        this.iterating = false;
        return keySet;
    }

    @Override
    public Set<Object> keySet() {
        // Returns the index itself rather than a copy, so the key set reflects later changes to
        // the map.
        return this.index;
    }

    @Override
    public Iterator<Map.Entry<Object, Object>> iterator() {
        return this.entryIterator();
    }

    @Override
    public void forEach(Consumer<? super Entry<Object, Object>> action) {
        EntryCursor cursor = this.entryIterator();
        while (cursor.source.hasNext()) {
            Entry<Object, Object> next = cursor.next();
            action.accept(next);
        }
    }

    @Override
    public Object put(Object key, Object value) {
        // An existing key keeps its slot and only its value is overwritten, with the old value
        // returned; a new key goes through index.insert and null is returned.
        int i = this.index.indexOf(key);
        if (i == -1) {
            this.index.insert(key, value);
            return null;
        }
        ArrayList<Object> values = this.values;
        Object o = values.get(i);
        values.set(i, value);
        return o;
    }

    @Override
    public void putAll(Map<?, ?> m) {
        for (Entry<?, ?> entry : m.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        // Delegates to the index, which holds the callback passed to it at construction.
        return this.index.removeKey(key);
    }

}
