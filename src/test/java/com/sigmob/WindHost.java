/*
 * Receives every WindAdConnector callback and appends it as one text entry to calls, e.g. a load
 * failure becomes "FailToLoad 5004 <message>". The constructor builds an ADStrategy from the
 * adapter class name, ids and key/value options, creates the adapter by reflection, and attaches
 * it to this host. Callers then use init before load or cycle. Each of these ends by draining the
 * main looper, so callbacks the adapters post there are recorded before the caller reads calls.
 * calls keeps growing across init and load; only cycle clears it.
 */
package com.sigmob;

import android.app.Activity;
import android.widget.FrameLayout;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the windad SDK's part for a test: creates the adapter that a strategy names, initialises it (unless its shared
 * proxy already is), loads and presents it in an Activity, and records what the adapter reports to its connector.
 */
public class WindHost implements WindAdConnector {

    /**
     * Entries appear in callback order; tests that want only later callbacks clear the list
     * themselves.
     */
    public final List<String> calls = new ArrayList<>();
    public final ADStrategy strategy;
    public final WindAdAdapter adapter;
    /**
     * A real Activity, set up by Robolectric, is given to adapters whose load or present refuses
     * to run without one.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FrameLayout container = new FrameLayout(activity);

    public WindHost(String adapterClass, String appId, String placementId, String... options) throws Exception {
        Map<String, Object> map = new HashMap<>();
        // Options are read in key/value pairs, e.g. ("subType","1","ratio","2:3") gives
        // {subType=1, ratio=2:3}; an odd count throws on the last key.
        for (int i = 0; i < options.length; i += 2) {
            map.put(options[i], options[i + 1]);
        }
        // The app key is derived from the app id, e.g. "gdt-app" gives "key-gdt-app".
        strategy = new ADStrategy(adapterClass, appId, "key-" + appId, placementId, map);
        // The strategy's class name must name a WindAdAdapter subclass with a public no-argument
        // constructor; otherwise the constructor throws and the test fails.
        adapter = Class.forName(strategy.getAdapterClass()).asSubclass(WindAdAdapter.class).newInstance();
        // The connector has to be attached before init, or the init callbacks would not reach
        // calls.
        adapter.initWithAdConnector(this);
        activity.setContentView(container);
    }

    /** Starts the SDK as the app does and initialises the adapter as the SDK does. */
    public WindHost init() {
        // The SDK is started on each init, because the adapter's context comes from
        // WindAds.sharedAds().getContext().
        WindAds.sharedAds().startWithOptions(RuntimeEnvironment.getApplication(), new WindAdOptions("app", "key", true));
        // Adapters of one network can share an already initialised proxy, so initializeSdk runs
        // only when this adapter does not yet report isInit.
        if (!adapter.isInit()) {
            adapter.initializeSdk(WindAds.sharedAds().getContext(), strategy);
        }
        idle();
        return this;
    }

    public WindHost load() {
        // The request carries only the placement id; its other two arguments are null.
        adapter.loadAd(activity, container, new WindAdRequest(strategy.getPlacement_id(), null, null), strategy);
        idle();
        return this;
    }

    /** load, isReady, present: what the connector heard from the load on. */
    public List<String> cycle() {
        // Clearing first drops the init callbacks, so the returned list starts with the load
        // outcome.
        calls.clear();
        load();
        // Recorded between load and present, which is why expected lists read "isReady true" after
        // "LoadAdSuccess".
        calls.add("isReady " + adapter.isReady(strategy));
        adapter.presentVideoAd(activity, container, strategy);
        idle();
        return calls;
    }

    public static void idle() {
        // Runs every task queued on the main looper now; callbacks that adapters post to the main
        // thread are not recorded until this runs.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(WindAdAdapterError error) {
        // Code then message, e.g. "0 can not get tt adType".
        return error.getErrorCode() + " " + error.getMessage();
    }

    @Override
    public void adapterDidInitSuccess(WindAdAdapter adapter, ADStrategy strategy) {
        calls.add("InitSuccess");
    }

    @Override
    public void adapterDidInitFail(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
        calls.add("InitFail " + text(error));
    }

    @Override
    public void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy) {
        calls.add("LoadAdSuccess");
    }

    @Override
    public void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
        calls.add("FailToLoad " + text(error));
    }

    @Override
    public void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy strategy) {
        calls.add("StartPlaying");
    }

    @Override
    public void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
        calls.add("FailToPlaying " + text(error));
    }

    @Override
    public void adapterDidAdClick(WindAdAdapter adapter, ADStrategy strategy) {
        calls.add("AdClick");
    }

    @Override
    public void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy strategy, boolean isComplete) {
        calls.add("CloseAd " + isComplete);
    }

    @Override
    public void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy strategy) {
        calls.add("SkipAd");
    }
}
