package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result (no registry serves Firebase): the push token.
 */
public interface InstanceIdResult {
    String getToken();
}
