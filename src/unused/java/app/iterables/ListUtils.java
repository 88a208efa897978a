/*
 * Copies every element of an IterableSource into a list. It returns the static
 * EmptyListHolder.EMPTY for no elements, an immutable Collections.singletonList for one element,
 * and the filled ArrayList itself for two or more.
 */
package app.iterables;

import app.emptylists.EmptyListHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ListUtils extends ListBase {
    public static List toList(IterableSource iterable) {
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                return arrayList;
            }
            List singletonList = Collections.singletonList(arrayList.get(0));
            return singletonList;
        }
        return EmptyListHolder.EMPTY;
    }
}
