/*
 * Screen with a refresh button that closes itself once an active mobile or Wi-Fi connection is
 * found, otherwise it stays open. Pressing back asks for confirmation before closing.
 */
package com.velnolio.exams.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.uspostalexam.R;

public class NetworkCheckActivity extends Activity implements View.OnClickListener {
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_checker);
        findViewById(R.id.refresh).setOnClickListener(this);
        activity = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service is treated the same as no active network.
            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            // Only mobile and Wi-Fi count as connected, so any other active network type leaves
            // the screen open.
            boolean isConnected = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
            if (isConnected)
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the yes button finishes the activity; no leaves the screen as it is.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm)
                .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.no, null).show();
    }
}
