/*
 * Declares an abstract class with no members, adding nothing to what it extends.
 */
package app.iterables;

public abstract class ListBase extends android.support.v4.media.session.a_2 {
}
