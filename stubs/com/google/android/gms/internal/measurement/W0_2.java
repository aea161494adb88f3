// Stand-in for the measurement client behind Firebase Analytics (minified
// com.google.android.gms.internal.measurement.W0_2), with no network: it keeps in memory what it
// is told (events, user properties, screen, consent, default parameters) and answers from that.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class W0_2 {
    private final String origin, appName, appId;
    private final List<Object[]> events = new ArrayList<>();
    private final List<Object[]> conditionalEvents = new ArrayList<>();
    private final Map<String, Long> timings = new HashMap<>();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final Bundle consent = new Bundle(), consentDefaults = new Bundle();
    private Bundle defaultParameters;
    private String screenName, screenClass;

    private W0_2(String origin, String appName, String appId) {
        this.origin = origin;
        this.appName = appName;
        this.appId = appId;
    }

    public static W0_2 s(Context context, String origin, String name, String value, Bundle bundle) {
        return new W0_2(origin, name, value);
    }

    public AnalyticsBridge p() {
        return new AnalyticsBridge(this);
    }

    public void E(String name) {
        timings.put(name, System.currentTimeMillis());
    }

    public void F(String origin, String name, Bundle params) {
        events.add(new Object[]{origin, name, params});
    }

    public void G(String name) {
        timings.remove(name);
    }

    public long n() {
        return System.currentTimeMillis();
    }

    public String u() {
        return appName;
    }

    public String v() {
        return appId;
    }

    // The conditional events logged under this name (any if null) whose name starts with prefix (any if null).
    public List z(String name, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Object[] event : conditionalEvents) {
            String eventName = (String) event[1];
            if ((name == null || name.equals(eventName)) && (prefix == null || eventName.startsWith(prefix))) {
                found.add((Bundle) event[2]);
            }
        }
        return found;
    }

    public String w() {
        return screenName;
    }

    public String x() {
        return screenClass;
    }

    public String y() {
        return origin;
    }

    public int m(String origin) {
        return 25;
    }

    // The user properties set under origin whose names start with prefix (any if null); names
    // starting with "_" are internal.
    public Map A(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        Map<String, Object> properties = userProperties.get(origin);
        if (properties != null) {
            for (Map.Entry<String, Object> property : properties.entrySet()) {
                String name = property.getKey();
                if ((prefix == null || name.startsWith(prefix)) && (includeInternal || !name.startsWith("_"))) {
                    found.put(name, property.getValue());
                }
            }
        }
        return found;
    }

    public void H(String origin, String name, Bundle params) {
        conditionalEvents.add(new Object[]{origin, name, params});
    }

    // Sets the default event parameters, or with response true answers them.
    public Bundle o(Bundle params, boolean response) {
        if (response) {
            return defaultParameters;
        }
        defaultParameters = params;
        return null;
    }

    public void b(Bundle consent) {
        this.consent.putAll(consent);
    }

    public void c(Bundle consent) {
        consentDefaults.putAll(consent);
    }

    public void d(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    public void e(String origin, String name, Object value, boolean fromApp) {
        Map<String, Object> properties = userProperties.get(origin);
        if (properties == null) {
            properties = new HashMap<>();
            userProperties.put(origin, properties);
        }
        properties.put(name, value);
    }
}
