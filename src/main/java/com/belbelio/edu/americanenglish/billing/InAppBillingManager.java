/*
 * Wraps the Play Billing client for one in-app product that unlocks content. When the observed
 * lifecycle is created, it builds the client and connects. Once setup succeeds, it loads the
 * product details into a LiveData map and queries existing purchases. purchase() launches the
 * billing flow from the cached details. Results from both paths go through processPurchases, which
 * saves the unlock flag through StorageUtil, notifies the registered callback and acknowledges new
 * purchases. The single shared instance must observe a lifecycle so that create() runs before
 * purchase() is called.
 */
package com.belbelio.edu.americanenglish.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belbelio.edu.americanenglish.listener.CallbackListener;
import com.belbelio.edu.americanenglish.util.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingManager implements LifecycleObserver,
        PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {

    private BillingClient billingClient;
    private Application app;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile InAppBillingManager INSTANCE;

    /**
     * Keyed by product id and filled by onSkuDetailsResponse through postValue, so its value stays
     * null until the first successful details response arrives.
     */
    public MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();
    private static final String TAG = "BillingLifecycle";
    private CallbackListener.BillingCallbackListener callbackListener;

    private InAppBillingManager(Application app) {
        this.app = app;
    }

    /**
     * Only the Application from the first call is kept; later arguments are ignored.
     */
    public static InAppBillingManager getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (InAppBillingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InAppBillingManager(app);
                }
            }
        }
        return INSTANCE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // The listener is this manager, so results of launchBillingFlow come back to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        // Details and purchases are only queried after a successful connection; on any other code
        // skusWithSkuDetails stays unset and no stored flag changes.
        if (response == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("com.belbelio.edu.americanenglish");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    public void purchase(Activity activity) {
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        SkuDetails skuDetails = null;
        // The map is null or lacks the product until details load, and then purchase() logs and
        // returns without launching anything.
        if (skusWithSkuDetails.getValue() != null) {
            skuDetails = skusWithSkuDetails.getValue().get("com.belbelio.edu.americanenglish");
        }
        if (skuDetails == null) {
            Log.e(TAG, "Could not find SkuDetails to make purchase.");
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    private void queryPurchases() {

        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        // The query's billingResult is ignored and its list goes straight to processPurchases, so
        // a failed query also clears the unlock flag.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (billingResult, list) -> processPurchases(list));
    }

    // Stores the unlock state from the first purchase and acknowledges it if needed
    private void processPurchases(List<Purchase> list) {
        // Null or empty means no ownership, so the flag is reset to false and the callback gets
        // onError.
        if (list == null || list.isEmpty()) {
            StorageUtil.storeBool(app.getApplicationContext(), "com.belbelio.edu.americanenglish", false);
            if (callbackListener != null) callbackListener.onError();
            return;
        }

        // Only the first purchase in the list is examined.
        Purchase p = list.get(0);
        // A pending purchase falls into the else branch and clears the flag until a later update
        // reports PURCHASED.
        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            StorageUtil.storeBool(app.getApplicationContext(), "com.belbelio.edu.americanenglish", true);
            if (callbackListener != null) callbackListener.onSuccess();
            // The acknowledgement result goes to onAcknowledgePurchaseResponse, which takes no
            // action.
            if (!p.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(p.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        } else {
            StorageUtil.storeBool(app.getApplicationContext(), "com.belbelio.edu.americanenglish", false);
            if (callbackListener != null) callbackListener.onError();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult == null) {
            return;
        }
        int response = billingResult.getResponseCode();
        // Other codes, such as a user cancel, change neither the stored flag nor the callback.
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null) {
                    processPurchases(null);
                } else {
                    processPurchases(list);
                }
                break;

            // items have already been owned.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Already owned gives no usable list here, so purchases are re-queried to store
                // the unlock and acknowledge it through processPurchases.
                queryPurchases();
                break;
        }

    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult == null) {
            return;
        }
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null) {
                    // An empty map rather than null, so purchase() finds no details and logs
                    // instead of launching.
                    skusWithSkuDetails.postValue(Collections.emptyMap());
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<>();
                    for (SkuDetails skuDetails : list) {
                        // A repeated SKU overwrites the earlier entry, leaving one entry per
                        // product id.
                        newSkusDetailList.put(skuDetails.getSku(), skuDetails);
                    }
                    skusWithSkuDetails.postValue(newSkusDetailList);
                }
                break;
            default:
                // On failure the earlier map value is kept, so details loaded before stay usable.
                Log.wtf(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
        }
    }
    /**
     * Replaces any earlier callback; null is allowed, because every use checks for it.
     */
    public void setCallbackListenner(CallbackListener.BillingCallbackListener callback) {
        this.callbackListener = callback;
    }
}
