package com.velnolio.exams.activities;

import android.text.TextUtils;

import com.android.billingclient.api.h;
import com.android.billingclient.api.k;
import com.android.billingclient.api.p;
import com.android.billingclient.api.r;
import com.android.billingclient.api.s;
import com.android.billingclient.api.t;
import com.velnolio.exams.GlobalApplication;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

import java.util.Arrays;
import java.util.List;

class BillingCallback implements h, t {

    final BaseActivity activity;
    private boolean notifyOnSuccess;

    BillingCallback(BaseActivity activity, boolean notifyOnSuccess) {
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public final void a(k result) {
        // Nothing happens unless result.a() returns 0. The success hook then runs only when
        // notifyOnSuccess was set.
        if (result.a() == 0) {
            if (notifyOnSuccess) {
                BaseActivity.queryPurchases(activity);
            }
            // The sku_id query is sent only while no details are stored, so once a value is saved
            // no further request goes out.
            if (TextUtils.isEmpty(ExamPreferences.getInstance(activity).getSkuDetails())) {
                s paramsBuilder = r.c();
                List<String> skuList = Arrays.asList(activity.getString(R.string.sku_id));
                paramsBuilder.a(skuList).a("inapp");
                activity.billingClient.a(paramsBuilder.a(), this);
            }
        }
    }

    @Override
    public void a(List<p> list) {
        // An empty list leaves the stored details untouched. Otherwise only the first entry is
        // kept, serialized to JSON with Gson.
        if (list.size() > 0) {
            ExamPreferences.getInstance(activity).setSkuDetails(GlobalApplication.getGson().toJson(list.get(0)));
        }
    }
}
