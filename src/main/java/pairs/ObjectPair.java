package pairs;

/**
 * Two values handed on together; PurchaseResponseHandler reads first as MyApp and second as
 * MainActivity.
 */
public final class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
