/*
 * Sells one subscription product through the Play Billing library and keeps a stored subscription
 * flag in step with what the billing service reports. Public entry points go through
 * withConnectedBillingClient, which reuses a ready connection or starts one, and then query
 * product details or purchases asynchronously. Purchase state arrives from direct queries
 * (checkStatus, onQueryPurchasesResponse) or from the purchase listener (onPurchasesUpdated into
 * handlePurchases), and each of these paths ends in changeSubStatus. A purchase counts as active
 * only after its JSON passes an RSA signature check against a Base64 public key. The formatted
 * price is kept in the companion field subPrice, which is shared across the process.
 */
package com.midarex.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import kotlinx.coroutines.runBlocking

/**
 * Acts as both the purchase-update listener and the purchase-query listener. The init block builds
 * the BillingClient, so callers normally go through getInstance to share one instance.
 */
class PlayBillingClient(application: Application) : PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * Taken from the Application so it stays valid beyond any single screen; used for Toasts and
     * for the preference helpers in changeSubStatus.
     */
    private val mContext: Context = application.applicationContext
    /**
     * Assigned once in init; the same client serves every connection, query, acknowledgement and
     * billing flow below.
     */
    private var mBillingClient: BillingClient

    /**
     * Runs onSuccess at once when the client is already connected. Otherwise it starts a
     * connection and picks a callback by the setup result. The listener stays registered, so
     * onFailed can also run later if the service disconnects after a successful setup.
     */
    private fun withConnectedBillingClient(onSuccess: () -> Unit, onFailed: () -> Unit) {
        if (mBillingClient.isReady) {
            onSuccess.invoke()
            return
        }
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onSuccess.invoke()
                } else {
                    Log.e(TAG, "Failed to finish billing client setup: ${billingResult.responseCode}, ${billingResult.debugMessage}")
                    onFailed.invoke()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e(TAG, "Billing service disconnected")
                onFailed.invoke()
            }
        })
    }

    /**
     * Queries details for the single SKU/SKU_TYPE product. An OK response with an empty list is
     * also treated as failure, so onSuccess only ever receives a non-empty list.
     */
    private fun loadProductDetails(
        onSuccess: (List<ProductDetails>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        withConnectedBillingClient({
            val productList = ImmutableList.of(
                Product.newBuilder()
                    .setProductId(SKU)
                    .setProductType(SKU_TYPE)
                    .build()
            )

            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            mBillingClient.queryProductDetailsAsync(queryParams) { billingResult, queryProductDetailsResult ->
                Log.e(TAG, queryProductDetailsResult.toString())
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productDetails = queryProductDetailsResult.productDetailsList
                    if (productDetails.isNotEmpty()) {
                        onSuccess(productDetails)
                    } else {
                        onFailure("Failed to load product details: ${billingResult.debugMessage}")
                    }
                } else {
                    onFailure("Failed to load product details: ${billingResult.debugMessage}")
                }
            }
        }, onFailed = {
            onFailure("Failed to connect")
        })
    }

    /**
     * Reports true only when the first owned purchase listing sku is PURCHASED, acknowledged and
     * carries a valid signature; a missing or pending purchase, any other state or a failed query
     * gives false. It assumes the client is already connected, which checkSubscriptionStatus
     * ensures by calling it inside withConnectedBillingClient.
     */
    private fun checkStatus(
        type: String,
        sku: String,
        onResult: (Boolean) -> Unit
    ) {

        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build()
        mBillingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // find keeps only the first purchase that lists sku, so later purchases for the
                // same product are not examined.
                val purchase = purchases.find { it.products.contains(sku) }

                if (purchase == null) {
                    onResult.invoke(false)
                    return@queryPurchasesAsync
                }

                // A pending purchase is not yet paid, so it does not unlock the subscription.
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    onResult.invoke(false)
                    return@queryPurchasesAsync
                }

                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledgement happens in handlePurchases, so an unacknowledged purchase
                    // seen here still counts as inactive.
                    if (purchase.isAcknowledged && verifyPurchase(purchase.originalJson, purchase.signature)) {
                        onResult.invoke(true)
                    } else {
                        onResult.invoke(false)
                    }
                    return@queryPurchasesAsync
                }

                // Any other purchase state falls through to inactive.
                onResult.invoke(false)

            } else {
                // A failed query shows the library's debug message to the user and reports
                // inactive, which clears the stored flag through checkSubscriptionStatus.
                Toast.makeText(
                    mContext,
                    "billingResult: " + billingResult.debugMessage,
                    Toast.LENGTH_LONG
                ).show()
                onResult.invoke(false)
            }
        }
    }

    /**
     * Registering this object as the listener routes the results of launchBillingFlow to
     * onPurchasesUpdated. Pending purchases are enabled for both one-time products and prepaid
     * plans.
     */
    init {
        mBillingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder() // declare prepaid plans with `enablePrepaidPlans` and one time products with `enableOneTimeProducts`
                    .enablePrepaidPlans()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
    }

    /**
     * Only an OK result changes state. ITEM_ALREADY_OWNED, USER_CANCELED and any other code leave
     * the stored flag as it was.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                handlePurchases(purchases)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, "Item is already owned")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d(TAG, "item canceled")
            }
        }
    }

    /**
     * Refreshes both the stored flag and subPrice. If the first connection attempt fails it tries
     * exactly once more, and a second failure is dropped silently.
     */
    fun checkSubscriptionStatus() {
        // Both steps sit in one lambda, so a retry repeats the status check and the price lookup
        // together.
        val function = {

            checkStatus(SKU_TYPE, SKU) {
                changeSubStatus(it)
            }
            getPrice()
        }
        withConnectedBillingClient(
            onSuccess = function,
            onFailed = {
                withConnectedBillingClient(onSuccess = function, onFailed = {})
            })
    }

    /**
     * Stores in subPrice the formatted price of the first pricing phase of the first offer of the
     * first SUBS product. The value is "N/A" when any link in that chain is missing; if loading
     * fails, subPrice keeps its earlier value.
     */
    private fun getPrice() {
        loadProductDetails({productDetails ->
            if (productDetails.isNotEmpty()) {
                Log.i(TAG, productDetails.toString())
                val details = productDetails.find { it.productType == BillingClient.ProductType.SUBS }

                subPrice = details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "N/A"
            } else {
                Log.e(TAG, "Cannot find IAP SKUs")
            }
        }, {errMsg ->
            Log.e(TAG, errMsg)
            Log.e(TAG, "Failed To CheckStatus")
        })
    }

    /**
     * Looks up the subscription and launches the purchase screen. onFail receives a short message
     * when the lookup fails, the item is already owned or the launch returns any other non-OK
     * code. The outcome of the purchase itself arrives later in onPurchasesUpdated, not here.
     */
    fun buySubscription(activity: Activity, onFail: (String) -> Unit) {
        loadSkuDetails(SKU, { skuDetails: List<ProductDetails> ->
            if (skuDetails.isEmpty()) {
                val err = "Cannot find iap $SKU"
                onFail(err)
                Log.e(TAG, err)
                return@loadSkuDetails
            }

            // Only one product id was queried, so the first entry is the subscription.
            val skuMonthly = skuDetails.first()

            // The product must have at least one subscription offer. The first offer's token is
            // used, so the offer order decides which plan is sold.
            val purchaseParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuMonthly)
                .setOfferToken(skuMonthly.subscriptionOfferDetails?.get(0)!!.offerToken)
                .build()

            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(purchaseParams))
                .build()

            // Returns once the flow starts. OK means the purchase screen was shown, not that the
            // user paid.
            val responseCode = mBillingClient.launchBillingFlow(activity, params)

            when (responseCode.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Log.d(TAG, "Start billing flow - OK")
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    onFail("Item already owned")
                    Log.d(TAG, "Item already owned")
                }
                else -> {
                    onFail("Cannot purchase this subscription")
                    Log.e(TAG, "Cannot purchase subscription: " + responseCode.responseCode)
                }
            }
        }, { errorMessage ->
            onFail(errorMessage)
            Log.e(TAG, errorMessage)
        })

    }

    /**
     * Works like loadProductDetails but takes the product id as a parameter and always queries
     * SUBS. A USER_CANCELED response clears the stored flag without calling either callback, so
     * buySubscription then hears nothing back.
     */
    private fun loadSkuDetails(
        sku: String,
        onSuccess: (List<ProductDetails>) -> Unit,
        onFail: (String) -> Unit
    ) {
        val productList = arrayListOf(
            Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        withConnectedBillingClient(onSuccess = {
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, skuDetailsResult ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        skuDetailsResult.productDetailsList.apply {
                            if (isNotEmpty()) {
                                onSuccess?.invoke(skuDetailsResult.productDetailsList)
                            } else {
                                Log.e(TAG, "Cannot find iap $SKU")
                                onFail?.invoke("Cannot find iap $sku")
                            }
                        }
                    }

                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        changeSubStatus(false)
                    }
                    else -> {
                        Log.e(TAG, "Cannot find iap $SKU")
                        onFail?.invoke("Cannot find iap $sku")
                    }
                }
            }
        }, onFailed = {
            onFail("Failed to connect")
        })
    }

    /**
     * Called with the purchases delivered by onPurchasesUpdated. When several purchases match the
     * same id, the last one in the list wins.
     */
    private fun handlePurchases(purchases: List<Purchase>?) {
        Log.d(TAG, "handlePurchases")
        if (purchases != null && purchases.isNotEmpty()) {
            var monthlyPurchase: Purchase? = null
            var latestPurchase: Purchase? = null
            for (purchase in purchases) {
                if (purchase.skus.contains(SKU)) {
                    monthlyPurchase = purchase
                } else if (purchase.skus.contains(SUBSCRIPTION_SKU_NAME)) {
                    latestPurchase = purchase
                }
            }
            // The fallback flag used wherever the main purchase does not end up verified as
            // active.
            val hasCancelled = latestPurchase != null &&
                    latestPurchase.isAcknowledged &&
                    verifyPurchase(latestPurchase.originalJson, latestPurchase.signature)

            // The safe call sends a missing main purchase down this branch too, where the fallback
            // decides. After it, monthlyPurchase is known to be non-null and PURCHASED.
            if (monthlyPurchase?.purchaseState != Purchase.PurchaseState.PURCHASED) {
                changeSubStatus(hasCancelled)
                return
            }
            // A new purchase is acknowledged before the subscription is granted. The flag is set
            // only inside the acknowledgement callback, and the return stops the verification
            // below from running a second time.
            if (!monthlyPurchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(monthlyPurchase.purchaseToken)
                    .build()

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        Log.d(TAG, "Purchase was acknowledged")
                        if (verifyPurchase(monthlyPurchase.originalJson, monthlyPurchase.signature)) {
                            changeSubStatus(true)
                            Log.d(TAG, "Purchase is verified")
                        } else {
                            changeSubStatus(hasCancelled)
                            Log.d(TAG, "Purchase is not verified")
                        }
                    } else {
                        Log.e(TAG, "Cannot acknowledge purchase")
                        changeSubStatus(hasCancelled)
                    }
                }
                return
            }

            // Already-acknowledged purchases are verified directly.
            if (verifyPurchase(monthlyPurchase.originalJson, monthlyPurchase.signature)) {
                changeSubStatus(true)
                Log.d(TAG, "Purchase is verified")
            } else {
                changeSubStatus(hasCancelled)
                Log.d(TAG, "Purchase is not verified")
            }

        }
    }

    /**
     * Blocks the calling thread until the helper calls finish. Ad preferences are refreshed only
     * when the stored value actually changes, so repeated checks with the same result cause no
     * refresh.
     */
    private fun changeSubStatus(status: Boolean) {
        runBlocking {
            val oldStatus = CustomizationHelper.getSubStatus(mContext)
            CustomizationHelper.setSubStatus(mContext, status)
            if (oldStatus != status)
                AdmobHelper.getInstance(mContext)?.updateAdmobPrefs(mContext)
        }
    }

    /**
     * Turns every exception from verify into false with a log message, so callers treat a bad key,
     * missing data or a malformed signature as an unverified purchase.
     */
    private fun verifyPurchase(signedData: String, signature: String): Boolean {
        return try {
            val base64Key =
                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
            verify(base64Key, signedData, signature)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Purchase verification failed: missing data")
            e.printStackTrace()
            false
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "Wrong algorithm")
            e.printStackTrace()
            false
        } catch (e: InvalidKeySpecException) {
            Log.e(TAG, "Invalid key specification")
            e.printStackTrace()
            false
        } catch (e: InvalidKeyException) {
            Log.e(TAG, "Invalid key specification")
            e.printStackTrace()
            false
        } catch (e: SignatureException) {
            Log.e(TAG, "Signature exception")
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    @Throws(
        IllegalArgumentException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        InvalidKeyException::class,
        SignatureException::class
    )
    private fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty input throws instead of returning false; verifyPurchase then turns the exception
        // into false with its "missing data" log.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(
                signature
            )
        ) {
            throw IllegalArgumentException("Purchase verification failed: missing data")
        }
        val key = generatePublicKey(base64PublicKey)
        return verifySignature(key, signedData, signature)
    }

    /**
     * Generates a PublicKey instance from a string containing the public key.
     *
     * @param encodedPublicKey Base64 encoded public key
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        // The decoded bytes must form an X.509 public-key encoding. Bad Base64 throws
        // IllegalArgumentException, and a malformed key spec throws InvalidKeySpecException.
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        val keyFactory: KeyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
        val keySpec = X509EncodedKeySpec(decodedKey)
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Verifies that the signature from the given data is valid using the provided public key.
     *
     * @param publicKey  public key used for signing the data
     * @param signedData signed data from which the signature is to be extracted
     * @param signature  signature used for verification
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws SignatureException
     * @throws IllegalArgumentException if Base64 decoding of the signature is impossible
     */
    @Throws(
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        SignatureException::class,
        IllegalArgumentException::class
    )
    private fun verifySignature(
        publicKey: PublicKey,
        signedData: String,
        signature: String
    ): Boolean {
        // The four declared exceptions are rethrown unchanged for verifyPurchase to log, while any
        // other exception is printed and yields false.
        try {
            val decodedSignature = Base64.decode(signature, Base64.DEFAULT)
            val sig: Signature = Signature.getInstance(SIGNATURE_ALGORITHM)
            sig.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so the signature is checked against the exact
            // UTF-8 bytes of the purchase JSON.
            sig.update(signedData.toByteArray())
            if (!sig.verify(decodedSignature)) {
                Log.e(TAG, "Signature verification failed")
                return false
            }
        } catch (e: IllegalArgumentException) {
            throw e
        } catch (e: NoSuchAlgorithmException) {
            throw e
        } catch (e: InvalidKeyException) {
            throw e
        } catch (e: SignatureException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Judges only the first purchase in the list. It requires PURCHASED, auto-renewing,
     * acknowledged and a valid signature, and the emptiness test short-circuits the rest. Unlike
     * checkStatus, it neither filters by SKU nor accepts a non-renewing purchase, so a cancelled
     * but still-paid subscription yields false. A failed query leaves the flag untouched.
     */
    override fun onQueryPurchasesResponse(
        billingClient: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        if (billingClient.responseCode == BillingResponseCode.OK) {
            val monthlySubsStatus = purchases.isNotEmpty()
                    && purchases.first().purchaseState == Purchase.PurchaseState.PURCHASED
                    && purchases.first().isAutoRenewing
                    && purchases.first().isAcknowledged
                    && verifyPurchase(
                purchases.first().originalJson,
                purchases.first().signature
            )
            changeSubStatus(monthlySubsStatus)
        } else {
            Log.e(TAG, "Cannot check purchases status")
        }
    }

    /**
     * Holds process-wide state shared by every caller.
     */
    companion object {
        /**
         * Empty until getPrice succeeds; afterwards it holds a formatted price or "N/A".
         */
        var subPrice: String = ""
        private const val PURCHASE_SKU_NAME = "onetime_de"
        const val SUBSCRIPTION_SKU_NAME = "monthly_subs_de"
        private const val TEST_INAPP_1 = "android.test.purchased"
        private const val TEST_INAPP_2 = "android.test.canceled"
        private const val TEST_INAPP_3 = "android.test.item_unavailable"
        /**
         * Used by verifySignature; KEY_FACTORY_ALGORITHM below is used by generatePublicKey.
         */
        private const val SIGNATURE_ALGORITHM = "SHA1withRSA"
        private const val KEY_FACTORY_ALGORITHM = "RSA"

        private var mInstance: PlayBillingClient? = null

        const val TAG = "PlayBillingClient"
        /**
         * Used as the product id in every query, in the purchase lookups and in the billing flow.
         */
        const val SKU = "monthly_subs_de"
        /**
         * Product type used by loadProductDetails and checkSubscriptionStatus; loadSkuDetails uses
         * SUBS directly.
         */
        const val SKU_TYPE = BillingClient.ProductType.SUBS
        const val packageName = "com.midarex"
        const val SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions?sku=$SKU&package=$packageName"

        /**
         * Creates the instance on the first call and returns that same one afterwards, so the
         * application argument matters only the first time.
         */
        fun getInstance(application: Application): PlayBillingClient? {
            if (mInstance == null) {
                mInstance = PlayBillingClient(application)
            }
            return mInstance
        }
    }
}
