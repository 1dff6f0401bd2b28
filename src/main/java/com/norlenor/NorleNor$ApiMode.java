package com.norlenor;

/**
 * Mode the SDK's requests are sent in; it is carried in every request header.
 */
public enum NorleNor$ApiMode {
    PROD
}
