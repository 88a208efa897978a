/*
 * Caches a product row's four text views so ProductAdapter can recycle the row.
 */
package app.melvenix;

import android.widget.TextView;

public final class ProductViewHolder {
    public TextView title;
    public TextView description;
    public TextView monthlyPrice;
    public TextView note;
}
