// Stand-in for the Sigmob windad SDK's adapter connector (com.sigmob.windad.base.WindAdConnector): what a mediation
// adapter reports back to the SDK.
package com.sigmob.windad.base;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

public interface WindAdConnector {

    void adapterDidInitSuccess(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidInitFail(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error);

    void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error);

    void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error);

    void adapterDidAdClick(WindAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy strategy, boolean isComplete);

    void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy strategy);
}
