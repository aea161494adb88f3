// Stand-in for Play Services' Scope (com.google.android.gms.common.api.Scope): a named OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
