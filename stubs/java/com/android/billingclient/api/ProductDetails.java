// Stand-in for Play Billing's ProductDetails: a product read from the store's JSON form, given by a test.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from JSON such as
 * {"productId":"p1","type":"subs","title":"T","name":"N","description":"D",
 *  "subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"tok","offerTags":[],
 *    "pricingPhases":[{"formattedPrice":"$1.00","priceAmountMicros":1000000,
 *      "priceCurrencyCode":"USD","billingPeriod":"P1M","billingCycleCount":0,"recurrenceMode":1}]}]}
 * or, for a one-time product ("type":"inapp"),
 * "oneTimePurchaseOfferDetails":{"formattedPrice":"$1.00","priceAmountMicros":1000000,"priceCurrencyCode":"USD"}.
 * An offer without "offerId" is a base plan: getOfferId() is null.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public ProductDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Only productId, type, description and the two offer forms are read; title and name are
        // ignored, so unlike Play Billing's ProductDetails there is no getTitle or getName.
        this.productId = object.getString("productId");
        this.productType = object.getString("type");
        this.description = object.optString("description");
        JSONObject oneTime = object.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
        JSONArray offers = object.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.subscriptionOfferDetails = null;
        } else {
            List<SubscriptionOfferDetails> list = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                list.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
            this.subscriptionOfferDetails = list;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    private static String optStringOrNull(JSONObject object, String key) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(JSONObject object) {
            // Only the formatted price is kept; Play Billing's version also gives the price in
            // micros and the currency code.
            this.formattedPrice = object.optString("formattedPrice");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject object) throws JSONException {
            // basePlanId and offerTags are skipped, so unlike Play Billing there is no
            // getBasePlanId or getOfferTags.
            this.offerId = optStringOrNull(object, "offerId");
            this.offerToken = object.optString("offerIdToken");
            List<PricingPhase> phases = new ArrayList<>();
            JSONArray phaseArray = object.optJSONArray("pricingPhases");
            if (phaseArray != null) {
                for (int i = 0; i < phaseArray.length(); i++) {
                    phases.add(new PricingPhase(phaseArray.getJSONObject(i)));
                }
            }
            this.pricingPhases = new PricingPhases(phases);
        }

        /** Null for a base plan. */
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(JSONObject object) {
            // priceCurrencyCode, billingCycleCount and recurrenceMode are not read, though Play
            // Billing's PricingPhase exposes them.
            this.formattedPrice = object.optString("formattedPrice");
            this.priceAmountMicros = object.optLong("priceAmountMicros");
            this.billingPeriod = object.optString("billingPeriod");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        /** ISO 8601 period, e.g. P1M or P1Y. */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
