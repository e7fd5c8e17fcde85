/*
 * Creates Android platform builders and request objects for ad selection, custom audiences and
 * media routing through static factory methods. Each method makes exactly one constructor call and
 * returns the new instance, with no shared state, so calls may come in any order. Several
 * overloads share the name m and differ only in parameters.
 */
package androidx.preference;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.media.MediaRoute2Info;
import android.media.RouteDiscoveryPreference;
import android.media.RoutingSessionInfo;

import java.util.List;

public final class PreferenceCategory$$ExternalSyntheticApiModelOutline0 {
    public static AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    /**
     * Passes the id and config to the request constructor in the same order, with no checks here.
     */
    public static ReportImpressionRequest m(long j, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(j, adSelectionConfig);
    }

    public static AdData.Builder m_3() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder m_4() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder m_5() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder m_6() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder m_7() {
        return new TrustedBiddingData.Builder();
    }

    /**
     * Forwards the string and label unchanged as the route builder's two arguments.
     */
    public static MediaRoute2Info.Builder m(String str, CharSequence charSequence) {
        return new MediaRoute2Info.Builder(str, charSequence);
    }

    /**
     * Hands the raw list and flag to the discovery preference builder as given.
     */
    public static RouteDiscoveryPreference.Builder m(List list, boolean z) {
        return new RouteDiscoveryPreference.Builder(list, z);
    }

    /**
     * Seeds the builder from the caller's existing session.
     */
    public static RoutingSessionInfo.Builder m(RoutingSessionInfo routingSessionInfo) {
        return new RoutingSessionInfo.Builder(routingSessionInfo);
    }

    public static void m_8() {}

    public static void m$1() {}

    public static void m$2() {}
}
