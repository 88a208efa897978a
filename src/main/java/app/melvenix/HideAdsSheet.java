/*
 * Builds a bottom sheet that offers billing products. The constructor flattens each ProductDetails
 * into six parallel string lists (id, type, formatted price, billing period, per-month price and
 * description), ordered by period length. It stores them in the fragment arguments together with a
 * product count and a starting sheet state. onCreateDialog inflates the layout, attaches the
 * listeners and adapter that receive this instance, and registers a LayoutListener and
 * sheetCallback on the BottomSheetBehavior. A choice or a cancel is sent to the parent fragment
 * manager as a result under "HideAdsBottomSheetDialog", carrying an event name and a copy of the
 * arguments, and is also logged as a Firebase Analytics event.
 */
package app.melvenix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.ProductDetails;
import com.lanvaza.mirror.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HideAdsSheet extends BottomSheetDialogFragment {
    /**
     * Keys of the argument bundle, which is also copied into every fragment result; the six
     * product keys hold parallel lists that share one index per product.
     */
    public static final String KEY_EVENT = "event";
    public static final String KEY_PRODUCT_COUNT = "product_count";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_PRODUCT_TYPE = "product_type";
    public static final String KEY_PRODUCT_PRICE = "product_price";
    public static final String KEY_PRODUCT_PERIOD = "product_period";
    public static final String KEY_PRODUCT_MONTH_PRICE = "product_month_price";
    public static final String KEY_PRODUCT_DESCRIPTION = "product_description";
    public static final String KEY_CHOICE = "choice";
    public static final String KEY_CHOICE_PRODUCT = "choice_product";
    public static final String KEY_CHOICE_PRODUCT_TYPE = "choice_product_type";

    /**
     * Listeners are built once per instance, so onDestroy removes the same sheetCallback object
     * that onCreateDialog added.
     */
    public final SheetCallback sheetCallback = new SheetCallback(this, 0);
    public final View.OnClickListener backClickListener = new SheetClickListener(this, 0);
    public final View.OnClickListener dismissClickListener = new SheetClickListener(this, 1);
    public final View.OnClickListener purchaseClickListener = new SheetClickListener(this, 2);
    public final AdapterView.OnItemClickListener productClickListener = new ItemClickListener(this);

    /**
     * Lets the framework recreate the fragment; the sheet then rebuilds everything it shows from
     * the saved arguments.
     */
    public HideAdsSheet(){}

    public HideAdsSheet(int style, ArrayList<ProductDetails> products){
        // A newly constructed fragment has no arguments yet, so a new Bundle is normally created
        // here.
        Bundle args = getArguments();
        if(args == null) args = new Bundle();
        // A null list counts as zero products, and onCreateDialog then hides free_layout.
        int productCount = products == null ? 0 : products.size();
        args.putInt(KEY_PRODUCT_COUNT, productCount);
        ArrayList<String> product = new ArrayList<>();
        ArrayList<String> productType = new ArrayList<>();
        ArrayList<String> productPrice = new ArrayList<>();
        ArrayList<String> productPeriod = new ArrayList<>();
        ArrayList<String> productMonthPrice = new ArrayList<>();
        ArrayList<String> productDescription = new ArrayList<>();
        if(products != null) for(ProductDetails subProduct : products) {
            // Stays empty when no base-plan phase has a positive price, as with one-time products,
            // and periodToMonths then returns 0.
            String period = "";
            try{
                List<ProductDetails.SubscriptionOfferDetails> offers = subProduct.getSubscriptionOfferDetails();
                if(offers != null) loop:
                for(ProductDetails.SubscriptionOfferDetails offer : offers){
                    // A null offer id marks the base plan rather than an extra offer. Its first
                    // positive-priced phase supplies the period, so zero-priced phases are
                    // skipped.
                    if(offer.getOfferId() == null){
                        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                        for(ProductDetails.PricingPhase phase : phases){
                            if(phase.getPriceAmountMicros() > 0){
                                period = phase.getBillingPeriod();
                                break loop;
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Insertion index that keeps products ordered by period: the end by default, otherwise
            // before the first listed product with a strictly longer period. Example: with P1M and
            // P1Y (1 and 12 months) already listed, a new P6M (6 months) gets pos 1, giving the
            // order P1M, P6M, P1Y. Unknown periods (0 months) always go to the end, and equal
            // periods keep their arrival order.
            int pos = 0;
            try {
                pos = productPeriod.size();
                int periodMonths = periodToMonths(period);
                if(periodMonths > 0){
                    for(int i = 0; i < productPeriod.size(); i++){
                        int listedMonths = periodToMonths(productPeriod.get(i));
                        if(listedMonths > periodMonths){
                            pos = i;
                            break;
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            String title = subProduct.getProductId();
            String type = subProduct.getProductType();
            String price = "";
            List<ProductDetails.SubscriptionOfferDetails> plans = subProduct.getSubscriptionOfferDetails();
            try {
                // A one-time purchase price takes precedence; only without one is the first
                // positive base-plan phase price used.
                ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = subProduct.getOneTimePurchaseOfferDetails();
                if(oneTimeOffer != null) {
                    price = oneTimeOffer.getFormattedPrice();
                } else if(plans != null) loop:
                for(ProductDetails.SubscriptionOfferDetails offer : plans){
                    if(offer.getOfferId() == null){
                        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                        for(ProductDetails.PricingPhase phase : phases){
                            if(phase.getPriceAmountMicros() > 0){
                                price = phase.getFormattedPrice();
                                break loop;
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            String monthPrice = "";
            try {
                // The per-month text comes from the first positive base-plan phase of two or more
                // months; a product whose positive phases are all shorter keeps an empty string.
                if (plans != null) loop:
                for (ProductDetails.SubscriptionOfferDetails offer : plans) {
                    if (offer.getOfferId() == null) {
                        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                        for (ProductDetails.PricingPhase phase : phases) {
                            if (phase.getPriceAmountMicros() > 0) {
                                int periodMonths = periodToMonths(phase.getBillingPeriod());
                                if (periodMonths >= 2) {
                                    // Price per month in hundredths of the currency unit, rounded up
                                    long monthMicros = phase.getPriceAmountMicros() / periodMonths;
                                    // One hundredth of a currency unit is 10,000 micros. Example:
                                    // 12,990,000 micros over P1Y gives 1,082,500 per month, which
                                    // is 108 hundredths with remainder 2,500, rounded up to 109
                                    // and printed as 1.09.
                                    long cents = monthMicros / 10000;
                                    if (monthMicros % 10000 > 0) cents += 1;
                                    String priceText = phase.getFormattedPrice();
                                    // Keeps the text before the first digit of the formatted price
                                    // as a currency prefix; for example, "$12.99" leaves "$", so
                                    // the result reads "$1.09".
                                    for (int i = 0; i < priceText.length(); i++) {
                                        char c = priceText.charAt(i);
                                        if (Character.isDigit(c)) {
                                            priceText = priceText.substring(0, i);
                                            break;
                                        }
                                    }
                                    monthPrice = priceText + String.format("%,d.%02d", cents / 100, cents % 100);
                                    break loop;
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // All six lists insert at the same index so that they stay parallel.
            product.add(pos, title);
            productType.add(pos, type);
            productPrice.add(pos, price);
            productPeriod.add(pos, period);
            productMonthPrice.add(pos, monthPrice);
            productDescription.add(pos, subProduct.getDescription());
        }
        args.putStringArrayList(KEY_PRODUCT, product);
        args.putStringArrayList(KEY_PRODUCT_TYPE, productType);
        args.putStringArrayList(KEY_PRODUCT_PRICE, productPrice);
        args.putStringArrayList(KEY_PRODUCT_PERIOD, productPeriod);
        args.putStringArrayList(KEY_PRODUCT_MONTH_PRICE, productMonthPrice);
        args.putStringArrayList(KEY_PRODUCT_DESCRIPTION, productDescription);
        // Sheets whose style's ordinal (style - 1) is 1 start collapsed, all others expanded;
        // applySheetState later overwrites this value.
        args.putInt("state", style - 1 != 1 ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        setArguments(args);
    }

    // Counts the months in a billing period: each number before "M" adds months, before "Y" twelve per unit
    public static int periodToMonths(String period){
        try {
            // Digits build up in number until a letter consumes them. Example: "P1Y6M" gives 12
            // for Y plus 6 for M, 18 months in all. Letters other than Y and M, such as W or D,
            // add nothing, so "P1W" returns 0.
            if (period.isEmpty()) return 0;
            int months = 0;
            String number = "";
            while(!period.isEmpty()){
                String c = period.substring(0, 1);
                if(Character.isDigit(period.charAt(0))){
                    number += c;
                    period = period.substring(1);
                    continue;
                }
                try {
                    // For a letter with no digits before it, such as the leading P, parseInt
                    // throws on the empty string; the exception is printed and the letter is
                    // skipped.
                    int n = Integer.parseInt(number);
                    switch(c) {
                        case "Y":
                            months += n * 12;
                            break;
                        case "M":
                            months += n;
                            break;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                number = "";
                period = period.substring(1);
            }
            return months;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception escapes, for example with a null period, which therefore
        // counts as 0 months.
        return 0;
    }

    @Override
    public final void onDestroy(){
        try {
            View view = getView();
            // The parent's behavior is looked up, and sheetCallback removed, only when getView()
            // returns a view.
            if(view != null) {
                View behavioralView = (View) view.getParent();
                if (behavioralView != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(behavioralView);
                    behavior.removeBottomSheetCallback(sheetCallback);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the dialog from super is returned with no content set.
        if(args != null) {
            try {
                // Touches outside the sheet do not cancel it, so onCancel is reached through other
                // paths such as the system back action.
                dialog.setCanceledOnTouchOutside(false);
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                // Inflated without a parent because setContentView below attaches the view to the
                // dialog.
                View view = inflater.inflate(R.layout.dialog_ads_hide, null);
                ConstraintLayout hideLayout = view.findViewById(R.id.layout_hide);
                hideLayout.setOnClickListener(dismissClickListener);            // ダイアログ領域をClickを受ける
                ImageButton dismissButton = view.findViewById(R.id.dialog_dismiss);
                dismissButton.setOnClickListener(dismissClickListener);    // Exit Button
                ImageButton backButton = view.findViewById(R.id.back_button);
                backButton.setOnClickListener(backClickListener);    // Back Button
                ConstraintLayout buyButton = view.findViewById(R.id.buy_button);
                buyButton.setOnClickListener(purchaseClickListener);
                ListView productList = view.findViewById(R.id.product_list);
                ProductAdapter adapter = new ProductAdapter(this);
                productList.setAdapter(adapter);
                productList.setOnItemClickListener(productClickListener);
                boolean isEmpty = args.getInt(KEY_PRODUCT_COUNT) == 0;
                if(isEmpty){
                    ConstraintLayout freeLayout = view.findViewById(R.id.free_layout);
                    freeLayout.setVisibility(View.GONE);
                }
                dialog.setContentView(view);
                try {
                    // After setContentView, the view's parent is the sheet container.
                    // BottomSheetBehavior.from throws if that parent has no BottomSheetBehavior,
                    // and the inner catch absorbs this.
                    View behavioralView = (View) view.getParent();
                    if (behavioralView != null) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(behavioralView);
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, productList, view, behavior, args));
                        // addBottomSheetCallback skips a registered callback, so recreated dialogs
                        // do not register it twice.
                        behavior.addBottomSheetCallback(sheetCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // savedInstanceState is null only on first creation, so the open event is not logged again
        // when the dialog is recreated.
        if(savedInstanceState == null) logAnalyticsEvent(null);
        return dialog;
    }

    public final void logAnalyticsEvent(String suffix){
        try{
            Context context = requireContext();
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            final Bundle analyticsBundle = new Bundle();
            String name = "aln_hadsdlg";
            if(suffix != null && !suffix.isEmpty()) name += "_" + suffix;
            // Names longer than 40 characters are cut to their first 39. Example: for a suffix of
            // item_ plus a product id, the prefix is 17 characters long, so ids of up to 23
            // characters fit and longer ones are cut to 22 characters.
            if(name.length() > 40)
                name = name.substring(0, 39);
            firebaseAnalytics.logEvent(name, analyticsBundle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records a list index as the choice, closes the sheet and reports the choice, with all the
     * arguments, to the parent fragment manager.
     */
    public final void onChoiceSelected(int choice){
        try{
            Bundle args = getArguments();
            if(args == null) return;
            dismiss();
            // Written into the fragment's own arguments, so sendResultEvent copies it along with
            // the product lists.
            args.putInt(KEY_CHOICE, choice);
            String product = "";
            String productType = "";
            try{
                // An index outside 0 to count minus 1, such as -1, leaves product and type empty.
                if(choice >= 0 && choice < args.getInt(KEY_PRODUCT_COUNT)) {
                    product = args.getStringArrayList(KEY_PRODUCT).get(choice);
                    productType = args.getStringArrayList(KEY_PRODUCT_TYPE).get(choice);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            args.putString(KEY_CHOICE_PRODUCT, product);
            args.putString(KEY_CHOICE_PRODUCT_TYPE, productType);
            sendResultEvent(args, "onDialogChoiceItem");
            // The result has already been sent with the empty product; only the analytics name
            // uses "free", giving aln_hadsdlg_item_free.
            if(product.isEmpty()) product = "free";
            logAnalyticsEvent("item_" + product);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The event is put first and putAll follows, so an event key inside args would win; this class
     * never puts one there.
     */
    public final void sendResultEvent(Bundle args, String event){
        try {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_EVENT, event);
            bundle.putAll(args);
            // The fragment manager keeps the latest result under this key until a listener for it
            // is started, then delivers it.
            getParentFragmentManager().setFragmentResult("HideAdsBottomSheetDialog", bundle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles only the expanded and collapsed states. Expanded peeks at the whole view's measured
     * height, and collapsed at layout_hide's height. The new state is also saved under "state" in
     * the arguments, and the close button is hidden while the sheet is expanded. Any other state,
     * a null behavior or an exception returns false.
     */
    public final boolean applySheetState(int newState, View view, BottomSheetBehavior behavior) {
        if (behavior == null) return false;
        try {
            int peekHeight;
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    peekHeight = view.getMeasuredHeight();
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    ConstraintLayout hideLayout = view.findViewById(R.id.layout_hide);
                    peekHeight = hideLayout.getMeasuredHeight();
                    break;
                default:
                    return false;
            }
            Bundle args = getArguments();
            if(args != null){
                args.putInt("state", newState);
            }
            behavior.setState(newState);
            behavior.setPeekHeight(peekHeight);
            ImageButton closeButton = view.findViewById(R.id.dialog_dismiss);
            if(closeButton != null){
                closeButton.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.INVISIBLE : View.VISIBLE);
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog){
        // Reports onDialogCancel with the current arguments, then logs aln_hadsdlg_cancel.
        Bundle args = getArguments();
        if(args != null)
            sendResultEvent(args, "onDialogCancel");
        logAnalyticsEvent("cancel");
    }
}
