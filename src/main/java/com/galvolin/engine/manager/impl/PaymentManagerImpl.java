/*
 * Runs in-app purchases through the Play billing service at API version 3. init binds the service
 * from the application context and registers an event handler. doPay re-verifies unconsumed
 * purchases and starts a create-order request, or fails at once when the service isn't available.
 * requestGooglePay gets a buy intent and launches it with request code 777, and the outcome
 * returns through notifyActivityResult. notifyActivityResult maps billing codes to success, cancel
 * or failure and sends the purchase data to the server via verifyPurchase. purchaseInProgress
 * blocks a second buy intent until a result comes back.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.UpdateOrderRequest;
import com.galvolin.utils.Debug;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManagerImpl extends AbstractPaymentManager {
	protected static final String GOOGLE_PLATFORM_NAME = "google";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final int PURCHASE_RESULT_CODE = 777;
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private Context applicationContext;
	IInAppBillingService billingService;
	/**
	 * Set true once a buy intent is launched. Cleared at the start of every notifyActivityResult
	 * call, whatever its request code.
	 */
	private boolean purchaseInProgress;
	private ServiceConnection serviceConnection;
	boolean available;

	public PaymentManagerImpl() {
		init();
	}

	/**
	 * Asks the service for owned inapp items and re-sends each purchase to verifyPurchase with the
	 * progress dialog hidden. It proceeds only when RESPONSE_CODE is 0 and all three lists are
	 * present. A RemoteException is only logged.
	 */
	final void checkUnconsumePurchases() {
		Debug.i("GooglePlayManager", "checkUnconsumePurchases");
		try {
			Bundle localBundle = this.billingService.getPurchases(API_VERSION,
					this.applicationContext.getPackageName(), "inapp", (String) null);
			if (localBundle != null
					&& localBundle.get("RESPONSE_CODE") != null
					&& ((Number) localBundle.get("RESPONSE_CODE")).intValue() == 0
					&& localBundle.containsKey("INAPP_PURCHASE_ITEM_LIST")
					&& localBundle.containsKey("INAPP_PURCHASE_DATA_LIST")
					&& localBundle.containsKey("INAPP_DATA_SIGNATURE_LIST"))
			{
				ArrayList<String> localArrayList1 = localBundle
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> localArrayList2 = localBundle
						.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				int i = 0;
				while (i < localArrayList1.size())
				{
					// The data and signature lists are paired by index: entry i of one belongs
					// with entry i of the other.
					verifyPurchase((String) localArrayList1.get(i), (String) localArrayList2.get(i), true);
					i++;
				}
			}
		}
		catch (RemoteException localRemoteException) {
			Debug.w("GooglePayManager", "checkPay throws RemoteException : ");
			Debug.w(localRemoteException);
		}
	}

	/**
	 * Consumes by purchase token. A RemoteException is logged, with no retry and no failure
	 * notification.
	 */
	final void consumePurchase(String purchaseToken) {
		try {
			this.billingService.consumePurchase(API_VERSION, this.applicationContext.getPackageName(),
					purchaseToken);
		} catch (RemoteException localRemoteException) {
			Debug.w("GooglePayManager",
					"consume this purchase throw exception , purchaseToken = " + purchaseToken);
			Debug.w(localRemoteException);
		}
	}

	/**
	 * Builds an update-order request from the purchase JSON. If the JSON can't be parsed, the
	 * error is logged and the method returns without sending anything. checkPurchaseDialog true
	 * hides the progress dialog, so the unconsumed-purchase check runs silently while a fresh
	 * purchase passes false and shows it.
	 */
	final void verifyPurchase(String purchaseData, String signature, boolean checkPurchaseDialog)  {
		JSONObject localJSONObject;

		try {
			localJSONObject = new JSONObject(purchaseData);
		} catch (JSONException localJSONException) {
			Debug.w("GooglePayManager", "verifyPurchase : failed to parse purchaseData json");

			Debug.w(localJSONException);
			return;
		}
		Debug.i("GooglePayManager", "verifyPurchase : purchaseJson="
				+ localJSONObject + " \r\nsignature="
				+ signature);

		// developerPayload holds the order id that requestGooglePay passed to getBuyIntent.
		// optString gives "" when a key is missing, so the ids can be empty.
		String orderId = localJSONObject.optString("developerPayload");
		String platformOrderId = localJSONObject.optString("purchaseToken");

		Map extraInfo = new HashMap();

		// The raw purchase data and signature travel to the server unchanged in extraInfo.
		extraInfo.put("platform_reciept", purchaseData);
		extraInfo.put("platform_signature", signature);

		UpdateOrderRequest localUpdateOrderRequest = new GoogleUpdateOrderRequest(this,
				orderId, API_VERSION,
				extraInfo, orderId, platformOrderId, purchaseData, signature);

		localUpdateOrderRequest.enableProgressDialog(!checkPurchaseDialog);
		localUpdateOrderRequest.connect();
	}

	@Override
	protected void doPay(PaymentManager.PaymentRequest request) {
		if (this.available) {
			// Pending purchases are re-sent for verification before each new order is created.
			checkUnconsumePurchases();

			GoogleCreateOrderRequest createOrderRequest = new GoogleCreateOrderRequest(
					this, GOOGLE_PLATFORM_NAME, request, request);
			createOrderRequest.connect();
		} else {
			// Without the billing service, the user sees a toast and the payment fails before any
			// order is made.
			GalvolinController.getInstance().showToast(
					"Device not support Google play.");
			notifyPayFailed();
		}
	}

	/**
	 * Called from the constructor, so GalvolinController must already have a context. A failure
	 * while binding is caught and logged, and the event handler is still registered.
	 */
	public void init() {
		this.applicationContext = GalvolinController.getInstance().getContext()
				.getApplicationContext();

		try {
			this.serviceConnection = new BillingServiceConnection(this);

			Intent intent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");

			// Setting the package makes the bind intent explicit; Android 5.0 and later reject
			// implicit service intents in bindService.
			intent.setPackage("com.android.vending");

			this.applicationContext.bindService(intent, this.serviceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception localException) {
			Debug.w("Init GooglePlay throws Exception : ");
			Debug.w(localException);
		}

		GalvolinController.getInstance().getEventManager()
				.registerEventHandler(new GooglePlayEventHandler(this));
	}

	@Override
	public void notifyActivityPayResult(int resultCode, String orderId,
			String productId) {
	}

	/**
	 * Handles only request code 777. RESULT_OK with billing code 0 verifies the purchase, reports
	 * success with developerPayload and productId, and tracks FINISH_ORDER. Code 1 is a cancel.
	 * Any other Integer code, or a non-Integer, is a failure. RESULT_CANCELED and any other result
	 * code are reported as a cancel.
	 */
	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before the request code is checked, so any result unblocks the next purchase.
		purchaseInProgress = false;
		if (requestCode == PURCHASE_RESULT_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					Debug.w("GooglePayManager",
							"onActivityResult returns null Intent.");

					notifyPayFailed();
				} else {
					Object intResult = data.getExtras().get(RESPONSE_CODE);

					JSONObject purchaseInfoJson;
					String signature;
					try {
						// Parsing comes before the response-code check, so a JSON error ends in
						// failure whatever code the service returned.
						purchaseInfoJson = new JSONObject((String) data
								.getExtras().get(INAPP_PURCHASE_DATA));

						signature = (String) data.getExtras().get(
								INAPP_DATA_SIGNATURE);

						Debug.i("notifyActivityResult : purchaseInfoJson="
								+ purchaseInfoJson.toString());

						Debug.i("notifyActivityResult : signature=" + signature);
					} catch (JSONException e) {
						Debug.w("GooglePayManager",
								"notifyActivityResult parse json failed.");

						Debug.w(e);

						notifyPayFailed();
						return;
					}

					if (intResult instanceof Integer) {
						if (((Integer) intResult).intValue() == BILLING_RESPONSE_RESULT_OK) {
							// false keeps the update request's progress dialog visible for a
							// purchase the user just made.
							verifyPurchase(
									(String) data.getExtras().get(
											INAPP_PURCHASE_DATA), signature, false);

							String orderId = purchaseInfoJson.optString("developerPayload");
							String productId = purchaseInfoJson.optString("productId");
							notifyPaySuccess(orderId, productId);

							GalvolinController.getInstance().getTrackManager()
									.trackEvent(new TrackManager.TrackEvent("FINISH_ORDER").addParam("orderId", orderId).addParam("productId",
											productId));
						} else if (((Integer) intResult).intValue() == BILLING_RESPONSE_RESULT_USER_CANCELED) {
							notifyCancelPay();
						} else {
							Debug.w("GooglePayManager", "GoogleService returns "
									+ (Integer) intResult);

							notifyPayFailed();
						}
					} else {
						Debug.w("GooglePayManager",
								"onActivityResult returns unknown result.");

						notifyPayFailed();
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				notifyCancelPay();
			} else {
				Debug.w("GooglePayManager", "onActivityResult response Code : "
						+ resultCode);

				// Unknown activity result codes are treated as a cancel, not a failure.
				notifyCancelPay();
			}
		}
	}

	/**
	 * Only one buy intent at a time; a second call while one is pending fails at once. orderId
	 * goes to getBuyIntent as the developer payload, which verifyPurchase later reads back.
	 */
	public void requestGooglePay(PaymentManager.PaymentRequest request,
			String orderId) {
		if (this.purchaseInProgress) {
			Debug.i("Another Payment is in progress. Create payment failed.");
			notifyPayFailed();
		} else {
			Debug.i("GooglePayManager", "requestGooglePay : " + orderId);

			try {
				Bundle localBundle = this.billingService.getBuyIntent(API_VERSION,
						this.applicationContext.getPackageName(), request.getProductId(),
						"inapp", orderId);
				Object responseCode = localBundle.get("RESPONSE_CODE");
				if ((responseCode instanceof Integer)) {
					if (((Integer) responseCode).intValue() == BILLING_RESPONSE_RESULT_OK) {
						PendingIntent localPendingIntent = (PendingIntent) localBundle
								.getParcelable("BUY_INTENT");

						// Request code 777 is what notifyActivityResult matches to recognize this
						// purchase's result.
						getActivityContext()
								.startIntentSenderForResult(
										localPendingIntent.getIntentSender(),
										PURCHASE_RESULT_CODE,
										new Intent(),
										0,
										0,
										0);

						// The flag is set only after the launch succeeds. If
						// startIntentSenderForResult throws, the catch below reports failure and
						// the flag stays false.
						this.purchaseInProgress = true;
					} else {
						Debug.w("GooglePayManager",
								"requestGooglePay returns error code : "
										+ responseCode);

						notifyPayFailed();
					}
				} else {
					Debug.w("GooglePayManager",
							"requestGooglePay return unknown code.");

					notifyPayFailed();
				}
			} catch (RemoteException localRemoteException) {
				Debug.w("GooglePayManager",
						"requestGooglePay throws RemoteException : ");

				Debug.w(localRemoteException);
				notifyPayFailed();
			} catch (Exception localException) {
				Debug.w("GooglePayManager",
						"requestGooglePay throws Exception : ");

				Debug.w(localException);
				notifyPayFailed();
			}
		}
	}
}
