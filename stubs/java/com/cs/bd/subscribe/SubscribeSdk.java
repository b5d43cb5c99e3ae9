// Stand-in for the com.cs subscribe SDK (SubscribeSdk: init, paywall config, Google Play billing).
// It answers "unpaid":
// - queryPurchases reports success with no purchases;
// - createBilling gives a Billing that reports onBillingClientSetupFinished and then
//   onQueryPurchasesFinished (same answer as queryPurchases), and whose launchPurchase ends in
//   onPurchasesUpdated with isSuccess() == false and no purchases.
// Only a test's own call to registerPurchaseForTest(sku) changes that (nothing in the app calls it):
// from then on queries return that purchase and launchPurchase(sku) succeeds with it.
// clearPurchasesForTest() forgets registered purchases.
// Every callback is posted to the main thread, so it arrives after the call has returned.
//
// startSubscribe(context, params, delayMs), after delayMs on the main thread, reads the asset named
// by params.configFile (the app names "SubscribeAb.json"; there is no online config) in this shape:
//   {"styles":[{"style_id":1,                 // int, handed to callback.createPageListener
//               "sub_title":"...", "button_confirm_text":"...", "more_text":"...",
//               "default_select_price":1,      // 1 preselects the first (monthly) item
//               "items":[{"item_title":"...","item_sub_title":"...",
//                         "subscribe_id":"<sku>","label":"month"},
//                        {"item_title":"...","item_sub_title":"...",
//                         "subscribe_id":"<sku>","label":"year"}]}]}
// It takes the first style whose style_id is among params.styles (any, when none are given). It
// then calls
// callback.createPageListener(style_id).showPage(SubscribeData, new CustomEvent(style_id)), and
// last tells params.finishListener a StartResult (0 page handed over, 1 no style fits, -1 config
// missing or not valid JSON).
package com.cs.bd.subscribe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchaseResult;
import com.cs.bd.subscribe.client.ClientConfig;
import com.cs.bd.subscribe.client.ClientParams;
import com.cs.bd.subscribe.client.custom.CustomEvent;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.StartResult;
import com.cs.bd.subscribe.client.param.SubscribeCallback;
import com.cs.bd.subscribe.client.param.SubscribeParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubscribeSdk {

    /** Told the outcome of queryPurchases. */
    public interface PurchasesQueryListener {
        void onQueryFinished(PurchaseResult result);
    }

    private static final int START_OK = 0;
    private static final int START_NO_STYLE = 1;
    private static final int START_BAD_CONFIG = -1;

    /** Purchases registered by tests, by sku. */
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();

    /** The stand-in has no online config or server to set up, so init and the params do nothing. */
    public static void init(Context context, ClientConfig config) {
    }

    public static void updateClientParams(Context context, ClientParams params) {
    }

    public static void queryPurchases(Context context, final PurchasesQueryListener listener) {
        final PurchaseResult result = currentPurchases();
        main().post(() -> listener.onQueryFinished(result));
    }

    public static Billing createBilling(Context context, Billing.Listener listener) {
        return new StandInBilling(listener);
    }

    public static void startSubscribe(final Context context, final SubscribeParams params, long delayMs) {
        main().postDelayed(() -> deliverPage(context, params), Math.max(0L, delayMs));
    }

    /**
     * For tests only (nothing in the app calls it): registers a purchase of sku, so that later
     * queries return it and launchPurchase(sku) succeeds.
     */
    public static void registerPurchaseForTest(String sku) {
        synchronized (PURCHASES) {
            if (!PURCHASES.containsKey(sku)) {
                PURCHASES.put(sku, new Purchase("GPA.TEST-" + (PURCHASES.size() + 1), sku));
            }
        }
    }

    /** For tests only: forgets every purchase registered by registerPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    private static PurchaseResult currentPurchases() {
        synchronized (PURCHASES) {
            return new PurchaseResult(true, new ArrayList<>(PURCHASES.values()));
        }
    }

    private static PurchaseResult purchaseOf(String sku) {
        synchronized (PURCHASES) {
            Purchase purchase = PURCHASES.get(sku);
            List<Purchase> purchases = new ArrayList<>();
            if (purchase != null) {
                purchases.add(purchase);
            }
            return new PurchaseResult(purchase != null, purchases);
        }
    }

    private static class StandInBilling extends Billing {
        private final Billing.Listener listener;
        private volatile boolean released;

        StandInBilling(Billing.Listener listener) {
            this.listener = listener;
            main().post(() -> {
                if (released) {
                    return;
                }
                listener.onBillingClientSetupFinished();
                if (!released) {
                    listener.onQueryPurchasesFinished(currentPurchases());
                }
            });
        }

        @Override
        public void launchPurchase(String sku, String type) {
            final PurchaseResult result = purchaseOf(sku);
            main().post(() -> {
                if (!released) {
                    listener.onPurchasesUpdated(result);
                }
            });
        }

        @Override
        public void release() {
            released = true;
        }
    }

    private static void deliverPage(Context context, SubscribeParams params) {
        SubscribeCallback callback = params.getCallback();
        int status;
        JSONObject style = null;
        try {
            style = pickStyle(new JSONObject(readAsset(context, params.getConfigFile())), params.getStyles());
            status = style == null ? START_NO_STYLE : START_OK;
        } catch (IOException | JSONException e) {
            status = START_BAD_CONFIG;
        }
        if (style != null) {
            int styleId = style.optInt("style_id");
            callback.createPageListener(styleId).showPage(toSubscribeData(style), new CustomEvent(styleId));
        }
        params.getFinishListener().onFinish(new StartResult(status));
    }

    private static JSONObject pickStyle(JSONObject config, int[] wanted) {
        JSONArray styles = config.optJSONArray("styles");
        if (styles == null) {
            return null;
        }
        for (int i = 0; i < styles.length(); i++) {
            JSONObject style = styles.optJSONObject(i);
            if (style == null || !style.has("style_id")) {
                continue;
            }
            if (wanted == null || wanted.length == 0) {
                return style;
            }
            int styleId = style.optInt("style_id");
            for (int id : wanted) {
                if (id == styleId) {
                    return style;
                }
            }
        }
        return null;
    }

    private static SubscribeData toSubscribeData(JSONObject style) {
        SubscribeData data = new SubscribeData();
        data.setSubTitle(style.optString("sub_title", null));
        data.setButtonConfirmText(style.optString("button_confirm_text", null));
        data.setMoreText(style.optString("more_text", null));
        data.setDefaultSelectPrice(style.optInt("default_select_price"));
        List<SubscribeData.SubscribeItem> items = new ArrayList<>();
        JSONArray array = style.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                SubscribeData.SubscribeItem item = new SubscribeData.SubscribeItem();
                item.setItemTitle(json.optString("item_title", null));
                item.setItemSubTitle(json.optString("item_sub_title", null));
                item.setSubscribeId(json.optString("subscribe_id", null));
                item.setLabel(json.optString("label", null));
                items.add(item);
            }
        }
        data.setSubscribeItems(items);
        return data;
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
