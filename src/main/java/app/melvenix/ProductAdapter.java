/*
 * Supplies the hide-ads sheet's product rows from parallel string lists in the sheet's arguments.
 * product_count gives the row count, and product_price, product_period, product_month_price and
 * product_description hold one entry per position. An empty period makes a one-time purchase row.
 * Otherwise the period's last letter picks a monthly, yearly or generic subscription title, and a
 * renewal note is added. Rows are recycled through a ProductViewHolder stored as the view's tag.
 */
package app.melvenix;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvaza.mirror.R;

import java.util.Objects;

/*
    ProductAdapter:
        商品リストの表示を担当
 */
public final class ProductAdapter extends BaseAdapter {

    public final HideAdsSheet sheet;

    public ProductAdapter(HideAdsSheet sheet) {
        super();
        this.sheet = sheet;
    }

    @Override
    public final int getCount() {
        // With no arguments the list is empty. Each list must hold at least product_count entries,
        // or get(position) throws and the row keeps whatever text it already had.
        return sheet.getArguments() != null ? sheet.getArguments().getInt("product_count", 0) : 0;
    }

    @Override
    public final Object getItem(int position) {
        // The item is the position itself; rows carry no separate data object.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ProductViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.hideads_sheet_item, null);

            // A new row gets a holder with its four text views, which the else branch later reads
            // back from the tag.
            holder = new ProductViewHolder();
            holder.title = view.findViewById(R.id.hideitemTitle);
            holder.description = view.findViewById(R.id.hideitemDescription);
            holder.monthlyPrice = view.findViewById(R.id.hideitemPriceMonth);
            holder.note = view.findViewById(R.id.hideitemDescAuto);

            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }

        try {
            if (sheet.getArguments() != null) {
                // requireNonNull turns a missing list into a NullPointerException, which is caught
                // below, so the row is returned without being filled.
                final String price = Objects.requireNonNull(sheet
                        .getArguments().getStringArrayList("product_price"))
                        .get(position);
                final String period = Objects.requireNonNull(sheet
                        .getArguments().getStringArrayList("product_period"))
                        .get(position);
                final String monthPrice = Objects.requireNonNull(sheet
                        .getArguments().getStringArrayList("product_month_price"))
                        .get(position);
                final String description = Objects.requireNonNull(sheet
                        .getArguments().getStringArrayList("product_description"))
                        .get(position);
                String title;
                String note;
                String monthly;
                // An empty period marks a one-time product. Its row shows the month price as
                // given, without the monthly format, and has no renewal note.
                if (period.isEmpty()) {
                    // 買い切り
                    title = String.format(sheet.getString(R.string.hidesheet_onetime),
                            price);
                    note = "";
                    monthly = monthPrice;

                    // The background is set on every bind, so a recycled row does not keep the
                    // other kind's background.
                    view.setBackgroundResource(R.drawable.back_hideads_onetime);
                } else {
                    // 定期購読
                    // period = P1M,P1Y,P6M, etc
                    if (period.endsWith("M")) {
                        // The substring drops the leading P and the trailing unit: P6M gives 6,
                        // and P1Y gives 1 in the yearly branch.
                        title = String.format(sheet.getString(R.string.hidesheet_subscr_month),
                                price, period.substring(1, period.length() - 1));
                    } else if (period.endsWith("Y")) {
                        title = String.format(sheet.getString(R.string.hidesheet_subscr_year),
                                price, period.substring(1, period.length() - 1));
                    } else {
                        // Any other unit keeps everything after P, so P2W becomes 2W, and the
                        // generic subscription format is used.
                        title = String.format(sheet.getString(R.string.hidesheet_subscription),
                                price, period.substring(1));
                    }
                    // An empty month price stays empty instead of being wrapped in the monthly
                    // format.
                    if (!monthPrice.isEmpty()) {
                        monthly = String.format(sheet.getString(R.string.hidesheet_monthly), monthPrice);
                    } else {
                        monthly = monthPrice;
                    }
                    note = sheet.getString(R.string.hidesheet_renew_info);

                    view.setBackgroundResource(R.drawable.back_hideads_subscr);
                }

                holder.title.setText(title);
                holder.description.setText(description);
                holder.monthlyPrice.setText(monthly);
                holder.note.setText(note);
                // Logs the bound position and title, for example "pos:0, " followed by that row's
                // title.
                Log.d("BillingHideAdsAdapter",
                        String.format("pos:%d, %s", position, title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
