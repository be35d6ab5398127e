/*
 * Bridges Play Billing callbacks back to a BaseActivity. When the billing connection reports
 * success, it can trigger the activity's purchase query. It then asks for product details for the
 * one in-app SKU, but only when ExamPreferences holds none yet. The details callback saves the
 * first returned entry as Gson JSON, so later setups can skip the query.
 */
package com.velnolio.exams.activities;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velnolio.exams.GlobalApplication;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

import java.util.Arrays;
import java.util.List;

class BillingCallback implements BillingClientStateListener, SkuDetailsResponseListener {

    final BaseActivity activity;
    /**
     * Fixed at construction; it decides whether a successful setup also calls
     * BaseActivity.queryPurchases.
     */
    private boolean notifyOnSuccess;

    BillingCallback(BaseActivity activity, boolean notifyOnSuccess) {
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // Nothing happens unless the response code is 0. The success hook then runs only when
        // notifyOnSuccess was set.
        if (result.getResponseCode() == 0) {
            if (notifyOnSuccess) {
                BaseActivity.queryPurchases(activity);
            }
            // A null or empty stored value starts a new details query. Once onSkuDetailsResponse
            // has saved a non-empty string, later setups skip this whole block.
            if (TextUtils.isEmpty(ExamPreferences.getInstance(activity).getSkuDetails())) {
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                List<String> skuList = Arrays.asList(activity.getString(R.string.sku_id));
                paramsBuilder.setSkusList(skuList).setType("inapp");
                // Passing this makes the same object receive the details response.
                activity.billingClient.querySkuDetailsAsync(paramsBuilder.build(), this);
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> list) {
        // An empty result leaves the cache empty, so the next successful setup queries again. Only
        // the first entry is kept, matching the one-SKU request.
        if (list.size() > 0) {
            ExamPreferences.getInstance(activity).setSkuDetails(GlobalApplication.getGson().toJson(list.get(0)));
        }
    }
}
