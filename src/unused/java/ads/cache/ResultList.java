/*
 * ArrayList whose mode picks how clone and toString behave. Mode 1, set by the capacity and
 * collection constructors, treats every element as a markup.ElementNode. In that mode clone
 * deep-copies each node and toString joins the nodes' outer markup with newlines. Any other mode
 * can be set only through the two-argument constructor and uses plain ArrayList behaviour.
 */
package ads.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ResultList extends ArrayList {

   public final int mode;

    public ResultList(int capacity) {
        super(capacity);
        this.mode = 1;
    }

    /**
     * The byte parameter only separates this signature from the capacity constructor; its value is
     * ignored.
     */
    public ResultList(int mode, byte marker) {
        super();
        this.mode = mode;
    }

    public ResultList(Collection collection) {
        super(collection);
        this.mode = 1;
    }

    @Override
    public Object clone() {
        switch (this.mode) {
            case 1:
                // Sized to the current count so the copy needs no growth; in mode 1 an element
                // that is not an ElementNode throws ClassCastException.
                ArrayList arrayList = new ResultList(size());
                Iterator it = iterator();
                while (it.hasNext()) {
                    arrayList.add(((markup.ElementNode) it.next()).copy());
                }
                return arrayList;
            default:
                return super.clone();
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                StringBuilder builder = text.BuilderPool.borrow();
                Iterator it = iterator();
                while (it.hasNext()) {
                    markup.MarkupNode node = (markup.ElementNode) it.next();
                    // Newlines go only between entries, with none before the first or after the
                    // last.
                    if (builder.length() != 0) {
                        builder.append("\n");
                    }
                    builder.append(node.outerMarkup());
                }
                // The builder is borrowed from a pool and handed back here, and release returns
                // the built text.
                return text.BuilderPool.release(builder);
            default:
                return super.toString();
        }
    }
}
