/*
 * Holds fixed SDK constants in one package-private class. They cover relative API paths for the
 * SDK's server calls, platform and in-app API version strings, request timeout and retry values,
 * and the push authorization default.
 */
package com.dorbevex.android.internal;

@SuppressWarnings("WeakerAccess")
class DorbeVexSettings {

	static final String SERVICE_DOMAIN_PROD = "/api/deployment";
	static final String SERVICE_ID_PROD = "/api/sessionId";
	static final String NOTIFICATION_PROD = "/api/notification";
	static final String CAMPAIGNS_PROD = "/api/campaigns";
	static final String HEAPDUMP_UPLOAD = "/api/heapdump";
	static final String SEND_LOGS_PROD = "/api/logs";
	static final String SEND_ATTRIBUTE_PROD = "/api/attribute_values";
	static final String GDPR_COLLECT = "/api/gdpr/collect";
	static final String GDPR_DELETE = "/api/gdpr/erasure";
	static final String DEVICE_REGISTRATION_URL = "/api/user_test_devices/register_device_id";
	static final String DATAWALLET_POLICY = "/api/data_wallet/policy";
	static final String DORBEVEX_SDK_PLATFORM = "Android";
	static final String IN_APP_API_VERSION = "1.0";
	/**
	 * Returned by Configuration.getRequestTimeout and getRequestRetryCount.
	 */
	static final int REQUEST_TIMEOUT = 25000;
	static final int REQUEST_RETRY_VALUE = 10;
	/**
	 * Used by getPushAuthorization when no choice has been stored.
	 */
	static final boolean DEFAULT_PUSH_AUTHORIZATION = true;
}
