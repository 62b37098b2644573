/*
 * Hosts the app's bottom-navigation shell, a mini player, a banner ad and a one-time in-app
 * purchase that removes ads. onCreate gathers ad consent, inflates the layout, makes each
 * navigation destination switch the bottom bar and banner on or off, opens the billing connection
 * and adds a banner unless the remove-ad preference is already set. Once billing setup succeeds,
 * establishConnection leads to queryProducts and checkPurchased. Both checkPurchased and the
 * purchase listener end in verifyPurchase, which writes the remove-ad preference that the banner
 * and ad-SDK checks read. launchPurchaseFlow needs a ready client and a filled product list, and
 * the player browser is bound in onStart and released in onStop.
 */
package com.belbelio.edu.americanenglish

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.databinding.ActivityMainBinding
import com.belbelio.edu.americanenglish.helper.TTSHelper
import com.belbelio.edu.americanenglish.helper.recentToListen
import com.belbelio.edu.americanenglish.ui.ads.BannerAd
import com.belbelio.edu.americanenglish.ui.ads.GoogleConsentManager
import com.google.android.gms.ads.MobileAds
import com.library.media.ui.PlayerViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.codechimp.apprater.AppRater

/**
 * Hilt generates the Hilt_MainActivity base class, which injects playerModel during
 * super.onCreate, so the field must not be read before that call.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Assigned in onCreate before any navigation listener or banner callback can read it.
     */
    lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var playerModel: PlayerViewModel

    /**
     * Assigned inside the coroutine in establishConnection and replaced by a new client on every
     * reconnect attempt.
     */
    private lateinit var billingClient: BillingClient
    private val bannerAd = BannerAd()
    /**
     * Filled only by a successful, non-empty product query; launchPurchaseFlow buys the element at
     * index 0.
     */
    private val productDetailsList: MutableList<ProductDetails> = mutableListOf()
    /**
     * Both the consent callback and the immediate check in googleMobileAdsConsent may call
     * initializeMobileAdsSdk; this flag lets only the first call through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate for its theme switch
        // to apply.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Initialize the Mobile Ads SDK after gathering consent.
        googleMobileAdsConsent()

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Container fragment
        val controller = findNavController(R.id.nav_host_fragment_activity_main)
        val navigationView = binding.bottomNavigationView
        navigationView.setupWithNavController(controller)
        lifecycleScope.launch(Dispatchers.Main){
            // Any destination not listed below leaves the visibilities as the previous destination
            // set them.
            controller.addOnDestinationChangedListener { _, destination, _ ->
                when(destination.id){
                    R.id.navigation_home, R.id.navigation_more ->{
                        navigationView.visibility = View.VISIBLE
                        playerModel.setVisibility(true)
                        binding.bannerAd.visibility = View.GONE
                    }
                    // Inner screens hide the bottom bar and show the banner container, while home
                    // and more do the reverse; the player stays visible in both cases.
                    R.id.cate_fragment, R.id.items_fragment, R.id.content_fragment,
                    R.id.quizFragment, R.id.pronunciationFragment, R.id.pronunciationDetailFragment ->    {
                        navigationView.visibility = View.GONE
                        playerModel.setVisibility(true)
                        binding.bannerAd.visibility = View.VISIBLE
                    }
                }
            }
            // Mini Player
            findViewById<View>(R.id.fragment_min_player).setOnClickListener {
                this@MainActivity.recentToListen()
            }
        }

        establishConnection()

        // Banner
        if (!Pref.isRemoveAd(this@MainActivity)) {
            // The callback receives a View visibility constant from BannerAd and applies it to the
            // container, so the container can be hidden when no ad shows.
            val adView = bannerAd.bannerAd(this) {
                binding.bannerAd.visibility = it
            }
            val adSize = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            with(binding.bannerAd) {
                // Clearing first guarantees the container holds only this one ad view.
                removeAllViews()
                gravity = Gravity.CENTER
                addView(adView, adSize)
            }
        }

        // Feedback dialog
        AppRater.app_launched(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // When the back stack cannot be popped, handling falls back to the activity's default up
        // behaviour.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Ads
     */
    private fun googleMobileAdsConsent() {
        val googleConsent = GoogleConsentManager.getInstance(applicationContext)
        // The callback runs after consent gathering finishes and checks canRequestAds again,
        // because consent may have been refused.
        googleConsent.gatherConsent(this@MainActivity) {
            if (googleConsent.canRequestAds) {
                initializeMobileAdsSdk()
            }
        }
        // Initialize right away if consent was already obtained.
        if (googleConsent.canRequestAds) {
            // On a later launch, consent stored earlier lets ads start here without waiting for
            // the callback.
            initializeMobileAdsSdk()
        }
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the old value: the first call reads false and goes on, and every later
        // call reads true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Initialize the Google Mobile Ads SDK
        if (!Pref.isRemoveAd(this@MainActivity)) {
            MobileAds.initialize(this@MainActivity) {}
            // Load an ad.
            (application as AESApp).loadAd(this@MainActivity)
        }
    }

    /** PAY **/

    /**
     * Establecer conexión con Google Play Billing
     * Para hacerlo hay implementar: BillingClientStateListener
     */
    private fun establishConnection() {
        // The client is built and connected on the IO dispatcher, so the setup callbacks below run
        // on threads the library chooses.
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                // Para configurar el objeto, BillingClient se requiere un PurchasesUpdatedListener válido.
                billingClient = BillingClient.newBuilder(this@MainActivity)
                    .enablePendingPurchases()
                    .setListener { billingResult, list ->
                        if (billingResult.responseCode == BillingResponseCode.OK){
                            // A null or empty list is skipped, leaving the remove-ad preference as
                            // it was.
                            if (!list.isNullOrEmpty()){
                                for (purchase in list){
                                    verifyPurchase(purchase)
                                }
                            }
                        }
                    }
                    .build()

                // Estableciendo conexión inicial
                billingClient.startConnection(object : BillingClientStateListener{

                    // Products and existing purchases are queried only after a successful setup,
                    // because both calls need a connected client.
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode ==  BillingResponseCode.OK){
                            // query products
                            queryProducts()
                            // check status purchasing
                            checkPurchased()
                        }
                    }

                    // Calling establishConnection again builds a fresh client and overwrites
                    // billingClient rather than reconnecting the old one.
                    override fun onBillingServiceDisconnected() {
                        // Intenta conectarte nuevamente.
                        establishConnection()
                    }
                })
            } catch (e: Exception){}
        }
    }

    /**
     * Consultas de producto
     */
    private fun queryProducts() {
        // One INAPP product is queried, and its id comes from the stored SKU preference.
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Pref.getItemSku(this@MainActivity))
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { responseCode, productDetails ->
            // Keep the product details when the query succeeds.
            when {
                responseCode.responseCode == BillingResponseCode.OK -> {
                    // An empty or failed result keeps the previous list, so an earlier successful
                    // query still allows a purchase.
                    if (productDetails.isNotEmpty()){
                        productDetailsList.clear()
                        productDetailsList.addAll(productDetails)
                    }
                }
            }
        }
    }

    // verifyPurchase all purchases that have already been purchased by the user.
    private fun checkPurchased() {
        // checkPurchased returns with nothing queried when the client is not connected.
        if (!billingClient.isReady) return

        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK && purchases.isNotEmpty()){
                for (purchase in purchases) {
                    verifyPurchase(purchase)
                }
            }
        }
    }

    /**
     * Every state other than PURCHASED, PENDING included, sets remove-ad to false. For example,
     * one PURCHASED and one PENDING purchase leave whichever was verified last in the preference.
     */
    private fun verifyPurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Otorga acceso al contenido según la compra
                Pref.setRemoveAd(this, true)
                // Acknowledge + verifyPurchase the purchases
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
                }
            }
            else -> {
                // no realizado
                Pref.setRemoveAd(this, false)
            }
        }
    }

    fun launchPurchaseFlow() {
        // If the client is not ready or no product details have arrived, the call does nothing and
        // shows no purchase screen.
        if (billingClient.isReady && productDetailsList.isNotEmpty()){
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsList[0])
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            billingClient.launchBillingFlow(this, billingFlowParams)
        }
    }

    /** Player **/

    override fun onStart() {
        super.onStart()
        // Binds the player's browser each time the activity becomes visible, paired with the
        // release in onStop.
        playerModel.initializeBrowser()
    }

    override fun onStop() {
        // Released before super.onStop, mirroring onStart, which binds after super.onStart.
        playerModel.releaseFuture()
        super.onStop()
    }

    /** Pause and Resume **/
    override fun onPause() {
        super.onPause()
        // The banner is paused and resumed alongside the activity's own pause and resume.
        bannerAd.pauseAd(this)
    }
    override fun onResume() {
        super.onResume()
        bannerAd.resumeAd(this)
    }

    override fun onDestroy() {
        // The connection is ended only if the client reports it is ready.
        if (billingClient.isReady){
            billingClient.endConnection()
        }
        bannerAd.destroyAd()
        TTSHelper.shutdown()
        super.onDestroy()
    }
}
