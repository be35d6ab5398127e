/*
 * Shared base for the app's screens. On first creation it copies bundled asset data into app
 * storage and opens an encrypted Realm database, kept in the static realm field that other classes
 * query. It also drives the one-time in-app purchase: startBillingConnection must run before
 * launchPurchase or queryPurchases. A purchase reported for the configured SKU is acknowledged,
 * and a successful acknowledgement sets the premium flag in ExamPreferences, which then gates
 * every ad method so premium users get no banner or interstitial. Beyond that it supplies toolbar
 * setup, a network check on resume, and helpers that show HTML question images in a zoomable
 * popup.
 */
package com.velnolio.exams.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.velnolio.exams.GlobalApplication;
import com.velnolio.exams.activities.fragments.TutorialDialogFragment;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity implements AcknowledgePurchaseResponseListener,
        PurchasesUpdatedListener {
    private static final String TAG = BaseActivity.class.getName();

    /**
     * Static, so the database is opened once per process and shared by every activity and by
     * adapters such as TopicsAdapter; onCreate only calls prepareDatabase while it is still null.
     */
    public static Realm realm = null;

    /**
     * Null until startBillingConnection runs; launchPurchase, handlePurchase and queryPurchases
     * all dereference it, so the connection must be started first.
     */
    BillingClient billingClient;
    protected Toolbar toolbar;

    private AdRequest.Builder adRequestBuilder;
    protected AdView adView;
    protected InterstitialAd interstitialAd;

    private int counter = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (realm == null)
            prepareDatabase();
    }

    /**
     * Builds a fresh client with this activity as the purchases listener and connects
     * asynchronously; processPurchases is passed to BillingCallback together with this activity.
     */
    protected final void startBillingConnection(boolean processPurchases){
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingCallback(this,processPurchases));
    }

    /**
     * Null and already-acknowledged purchases are ignored, so repeated calls from queryPurchases
     * do not acknowledge twice. The acknowledgement result arrives in
     * onAcknowledgePurchaseResponse, which is where the user is marked premium.
     */
    private void handlePurchase(final Purchase purchase) {
        if(purchase==null || purchase.isAcknowledged())
            return;

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
    }

    /**
     * Rebuilds SkuDetails from the JSON cached in ExamPreferences instead of querying the store.
     * If nothing usable is cached, or parsing or the billing call throws, the exception is only
     * logged and no purchase flow appears.
     */
    public final void launchPurchase(){
        try {
            String skuModelString = ExamPreferences.getInstance(this).getSkuDetails();
            SkuDetails skuDetails = GlobalApplication.getGson()
                    .fromJson(skuModelString, SkuDetails.class);

            BillingFlowParams params = BillingFlowParams
                    .newBuilder().setSkuDetails(skuDetails).build();
            billingClient.launchBillingFlow(this, params);
        } catch(Exception ex){
            AppUtils.logError("BILLING","Exception",ex);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // 0: OK, 1: user canceled, 7: item already owned
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // purchase state 1: purchased
                if(purchase.getSku().equals(getString(R.string.sku_id))
                        && purchase.getPurchaseState() == 1){
                    handlePurchase(purchase);
                    break;
                }

            }
        } else if (responseCode == 1) {
            AppUtils.logDebug(TAG, "User Canceled" + responseCode);
        } else if (responseCode == 7) {
            showToast(this, getString(R.string.already_purchased),
                    Toast.LENGTH_LONG);
        } else {
            AppUtils.logDebug(TAG, "Other code" + responseCode);
        }
    }
    /**
     * Asset copying runs before Realm opens, so whatever copyAssets places in the files directory
     * is there when postal_db.realm is opened. The encryption key is derived from the app's
     * signing certificate through getSignatureHash and hexToBytes. Setting the default
     * configuration lets later default-instance lookups reach the same file and key.
     */
    private void prepareDatabase() {
        AppUtils appUtils = new AppUtils();
        AppUtils.logDebug("tag", "prepareDatabase");
        appUtils.copyAssets(this, "data", getFilesDir().getPath() + "/");

        RealmConfiguration configuration = new RealmConfiguration.Builder().name("postal_db.realm")
                .schemaVersion(1).encryptionKey(hexToBytes(getSignatureHash())).build();

        Realm.setDefaultConfiguration(configuration);

        realm = Realm.getInstance(configuration);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only response code 0 counts. The premium flag is stored before the dialog appears, so it
        // holds whichever button is chosen: restart goes to ThanksDialogListener and not now goes
        // to RestartDialogListener.
        if (billingResult.getResponseCode() == 0) {
            ExamPreferences.getInstance(this).setPremiumUser(true);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.purchase_successful)
                    .setMessage(getString(R.string.restart_confirm))
                    .setPositiveButton(R.string.restart, new ThanksDialogListener(this))
                    .setNegativeButton(R.string.not_now, new RestartDialogListener(this))
                    .setIcon(R.drawable.ic_notification)
                    .show();
        }
    }

    /**
     * Picks the lock message by screen. With 0, the ads text and the product description together
     * form the format string, and the price is the format argument. With 1, the price is appended
     * to the read-lock text; any other value appends it to the practice-lock text. Without cached
     * SKU details, the plain ads description is returned.
     */
    public final String getLockDescription(final int fromScreen) {
        SkuDetails skuDetails = null;
        if (!TextUtils.isEmpty(ExamPreferences.getInstance(this).getSkuDetails())) {
            String skuModelString = ExamPreferences.getInstance(this).getSkuDetails();
            skuDetails = GlobalApplication.getGson()
                    .fromJson(skuModelString, SkuDetails.class);
        }
        if (skuDetails != null) {
            if (fromScreen == 0) {
                return String.format(getString(R.string.ads_description) + " " + skuDetails.getDescription(),
                        skuDetails.getPrice());
            } else {
                if (fromScreen == 1) {
                    return getString(R.string.locked_read_description) + " "
                            + skuDetails.getPrice();
                } else {
                    return getString(R.string.locked_practice_description) + " "
                            + skuDetails.getPrice();
                }
            }
        }
        return getString(R.string.ads_description);
    }

    /**
     * Reuses a toolbar already found, installs it as the action bar, and scans its children for
     * the TextView whose text equals the toolbar title, giving it the bundled Raleway bold font. A
     * layout with no toolbar yields null and nothing is changed.
     */
    protected final Toolbar setupToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        for (int i = 0; toolbar != null && i < toolbar.getChildCount(); ++i) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf");
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(titleFont);
                    break;
                }
            }
        }
        return toolbar;
    }

    /**
     * The layout must contain a toolbar with id toolbar, because getSupportActionBar is
     * dereferenced without a null check.
     */
    protected final Toolbar initToolbarWithHomeUp() {
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return toolbar;
    }

    /**
     * Treats the action bar's up arrow as a back press, returning to the previous screen rather
     * than navigating to a declared parent activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every resume, so connectivity lost at any point sends the user to
     * NetworkCheckActivity on returning to any screen.
     */
    protected void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        if (!BaseActivity.isNetworkAvailable(context)) {
            Intent intent = new Intent(this, NetworkCheckActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Created lazily and reused for every banner and interstitial request, with one registered
     * test device.
     */
    private AdRequest.Builder getAdRequestBuilder() {
        if (adRequestBuilder == null) {
            adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("69E069BE435E58F4C71E8B34F4A12C5F");
        }
        return adRequestBuilder;
    }

    /**
     * Premium users get no interstitial object, so later load and show calls find it null and do
     * nothing. Call order is create, then loadInterstitialAd, and showInterstitial only displays
     * once loading has finished.
     */
    public final void createInterstitialAd(Context context) {
        if (!ExamPreferences.getInstance(this).isPremiumUser()) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        }
    }

    /**
     * Skipped silently if the ad is missing or has not finished loading.
     */
    public final void showInterstitial() {
        if (!ExamPreferences.getInstance(this).isPremiumUser()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public final void loadInterstitialAd() {
        if (!ExamPreferences.getInstance(this).isPremiumUser()) {
            if (interstitialAd != null)
                interstitialAd.loadAd(getAdRequestBuilder().build());
        }
    }

    /**
     * Looks for an AdView with id adView. For premium users the banner is hidden instead of
     * loaded, and layouts without one are left untouched.
     */
    public final void setupAdView() {
        adView = findViewById(R.id.adView);
        if (adView != null && !ExamPreferences.getInstance(this).isPremiumUser()) {
            AdRequest adRequest = getAdRequestBuilder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(this));

        } else if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }


    /**
     * Hashes the first signing certificate with SHA, Base64-encodes that digest, and takes the
     * SHA-256 hex of the Base64 text. It then passes the bytes of that 64-character hex string to
     * AppUtils.bytesToHex. Realm requires a 64-byte key, which hexToBytes gets from 128 hex
     * characters. Any exception falls through to the empty string.
     */
    private String getSignatureHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return AppUtils.bytesToHex(sha256Hex(Base64.encodeToString(md.digest(), Base64.DEFAULT)).getBytes());
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    protected final void showTutorial() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
        tutorialDialogFragment.show(ft, "TUTORIAL");
    }

    /**
     * Inserts a line break, a spacer and a dont_remove.png image before every image tag, since
     * String.replace changes all occurrences. Text without images is returned unchanged.
     */
    static public String fixImageTags(String string) {
        if (string.contains("<img src=")) {
            string = string.replace("<img src=", "<br>&nbsp;<img src='dont_remove.png'/><br><img src=");
        }
        return string;
    }

    /**
     * Returns a new HtmlImageGetter bound to this activity on each call, for use when rendering
     * question HTML.
     */
    public final Html.ImageGetter getImageGetter() {
        return new HtmlImageGetter(this);
    }

    protected final void showImagePopup(final String html) {
        final Pattern imagePattern = Pattern.compile("img src='(.*?)'");
        final Matcher imgMatcher = imagePattern.matcher(html);
        if (imgMatcher.find()) {
            final String imageTag = imgMatcher.group(1);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();

            final View dialogLayout = inflater.inflate(R.layout.popup_dialog, null);
            builder.setView(dialogLayout);

            // Sizes the dialog to 90% of screen width and height; for example, a 1080x1920 screen
            // gives 972x1728 pixels.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setLayout(width, height);

            ImageView cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new DismissClickListener(this,alertDialog));

            WebView webView = dialogLayout.findViewById(R.id.image_webview);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            webView.loadDataWithBaseURL("file:///android_asset/", "<html><body><img src='" + imageTag + "'/></body></html>", "", "text/html", null);

            alertDialog.show();
        }
    }

    /**
     * Centres the toast on screen instead of the default bottom position.
     */
    public static void showToast(Activity context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Turns each pair of hex characters into one byte, high nibble first; for example, "1f" gives
     * 0x1F. The input length is expected to be even.
     */
    private static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    /**
     * Counts only an active mobile or Wi-Fi network as available. Other network types, no active
     * network, or a missing service all return false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null)
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    || activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        return false;
    }


    /**
     * Returns the lowercase SHA-256 hex of str's platform-default bytes. Each byte is zero-padded
     * by adding 0x100 and dropping the first digit, so 0x0A becomes "10a" and then "0a". Null or
     * empty input, or a digest failure, returns the input unchanged.
     */
    private static String sha256Hex(String str) {
        try {
            if (str != null && str.length() > 0) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(str.getBytes());
                byte msgDigestBytes[] = digest.digest();

                StringBuffer hexString = new StringBuffer();
                for (int index = 0; index < msgDigestBytes.length; index++) {
                    String h = Integer
                            .toString((msgDigestBytes[index] & 0xff) + 0x100, 16);
                    hexString.append(h.substring(1));
                }
                str = hexString.toString();
            }
        } catch (Exception e) {

        }
        return str;
    }

    // Syncs the stored premium flag with the in-app purchases the billing client reports.
    static void queryPurchases(BaseActivity activity) {
        // A matching SKU in the purchased state is acknowledged and sets the flag. A matching SKU
        // in any other state, such as pending, stops the scan, and so does finding no match; both
        // cases clear the flag.
        List<Purchase> purchases = activity.billingClient.queryPurchases("inapp").getPurchasesList();
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(activity.getString(R.string.sku_id))) {
                if (purchase.getPurchaseState() == 1) {
                    activity.handlePurchase(purchase);
                    ExamPreferences.getInstance(activity).setPremiumUser(true);
                    return;
                }
                break;
            }
        }
        ExamPreferences.getInstance(activity).setPremiumUser(false);
    }
}
