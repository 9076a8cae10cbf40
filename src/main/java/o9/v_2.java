package o9;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class v_2 extends u_2 {
    // Adds every element of the iterable to the destination and returns it.
    public static final <T, C extends Collection<? super T>> C k(Iterable<? extends T> iterable, C destination) {
        y9.i_2.e(iterable, "<this>");
        y9.i_2.e(destination, "destination");
        // An empty iterable leaves the destination unchanged; duplicates follow the destination's
        // own add rules.
        for (T item : iterable) {
            destination.add(item);
        }
        return destination;
    }

    // Read-only list of the elements, with shortcuts for empty and single-element collections.
    public static <T> List<T> l(Iterable<? extends T> iterable) {
        y9.i_2.e(iterable, "<this>");
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            int size = collection.size();
            // Size is read once. A single element is taken by index when the input is a List, so
            // no iterator is created.
            return size != 0 ? size != 1 ? n(collection) : l_2.b(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next()) : n_2.d();
        }
        // An iterable without a size is first copied into a new ArrayList.
        return l_2.g(m(iterable));
    }

    // Mutable copy of the elements.
    public static final <T> List<T> m(Iterable<? extends T> iterable) {
        y9.i_2.e(iterable, "<this>");
        if (iterable instanceof Collection) {
            return n((Collection) iterable);
        }
        return k(iterable, new ArrayList());
    }

    /**
     * Always returns a new ArrayList, so later changes to it never reach the source collection.
     */
    public static final <T> List<T> n(Collection<? extends T> collection) {
        y9.i_2.e(collection, "<this>");
        return new ArrayList(collection);
    }

    // Insertion-ordered set of the elements, with shortcuts for empty and single-element collections.
    public static <T> Set<T> o(Iterable<? extends T> iterable) {
        y9.i_2.e(iterable, "<this>");
        if (iterable instanceof Collection) {
            Collection<? extends T> collection = (Collection) iterable;
            int size = collection.size();
            // With two or more elements, each duplicate keeps its first position in encounter
            // order.
            return size != 0 ? size != 1 ? k(iterable, new LinkedHashSet(b0_2.a(collection.size()))) : h0_2.a(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next()) : i0_2.b();
        }
        return i0_2.c(k(iterable, new LinkedHashSet()));
    }

    // Pairs up elements of both iterables until the shorter one runs out.
    public static <T, R> List<n9.l_2<T, R>> p(Iterable<? extends T> iterable, Iterable<? extends R> other) {
        y9.i_2.e(iterable, "<this>");
        y9.i_2.e(other, "other");
        Iterator<? extends T> it = iterable.iterator();
        Iterator<? extends R> it2 = other.iterator();
        List<n9.l_2<T, R>> arrayList = new ArrayList<>(Math.min(l_2.i(iterable, 10), l_2.i(other, 10)));
        // Both iterators advance together, and whatever is left in the longer iterable is never
        // read.
        while (it.hasNext() && it2.hasNext()) {
            arrayList.add(n9.p_2.a(it.next(), it2.next()));
        }
        return arrayList;
    }
}
