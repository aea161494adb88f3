/*
 * Wraps a W0_2 instance and exposes its calls under named public methods; every method except
 * getInstance forwards its arguments straight to the delegate and returns its result unchanged.
 * getInstance passes all five arguments to the static W0_2.s and returns what p() yields, while
 * the constructor accepts an existing delegate. The single final delegate is the only state, so
 * calls need no particular order here.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.W0_2;

import java.util.List;
import java.util.Map;

public class AnalyticsBridge  {
    private final W0_2 delegate;

    public AnalyticsBridge(W0_2 delegate) {
        this.delegate = delegate;
    }

    /**
     * Each call goes through W0_2.s again; whether an existing object comes back depends on s and
     * p, not on this class.
     */
    public static AnalyticsBridge getInstance(Context context, String origin, String name, String value, Bundle bundle)
    {
        return W0_2.s(context, origin, name, value, bundle).p();
    }

    public void beginTiming(String name)
    {
        delegate.E(name);
    }

    public void logEvent(String origin, String name, Bundle params)
    {
        delegate.F(origin, name, params);
    }

    public void endTiming(String name)
    {
        delegate.G(name);
    }

    public long getTimestamp()
    {
        return delegate.n();
    }

    public String getAppName()
    {
        return delegate.u();
    }

    public String getAppId()
    {
        return delegate.v();
    }

    public List getConditionalUserProperties(String name, String prefix)
    {
        return delegate.z(name, prefix);
    }

    public String getCurrentScreenName()
    {
       return delegate.w();
    }

    public String getCurrentScreenClass()
    {
        return delegate.x();
    }

    public String getAppOrigin()
    {
       return delegate.y();
    }

    public int getMaxUserProperties(String origin)
    {
       return delegate.m(origin);
    }

    public Map getUserProperties(String origin, String prefix, boolean includeInternal)
    {
      return delegate.A(origin, prefix, includeInternal);
    }

    public void logConditionalEvent(String origin, String name, Bundle params)
    {
        delegate.H(origin, name, params);
    }

    /**
     * This and getDefaultEventParameters call the same delegate method o with the given Bundle;
     * only the boolean differs, false here and true there, and this method drops the returned
     * Bundle.
     */
    public void setDefaultEventParameters(Bundle params)
    {
        delegate.o(params, false);
    }

    public Bundle getDefaultEventParameters(Bundle params)
    {
        return delegate.o(params, true);
    }

    public void setConsent(Bundle consent)
    {
        delegate.b(consent);
    }

    public void setConsentDefaults(Bundle consent)
    {
        delegate.c(consent);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass)
    {
       delegate.d(activity, screenName, screenClass);
    }

    /**
     * The fourth argument is fixed at true, so callers cannot choose it through this wrapper.
     */
    public void setUserProperty(String origin, String name, Object value)
    {
        delegate.e(origin, name, value, true);
    }
}
