/*
 * Gathers the e-KYC service's fixed values: the device list location, the API name, the key hash
 * and the agent code.
 */
package com.IxtaNor;

/**
 * The e-KYC service's fixed values. The device list address can be pointed elsewhere with the
 * system property ixtanor.biometric.url.
 */
public class AppConstants {
	/**
	 * Read once when the class loads; changing the property afterwards has no effect.
	 */
	public static final String bioMetricUrl = System.getProperty("ixtanor.biometric.url",
			"http://203.0.113.5/EKYSALAPP/BioMetricDevices.json");
	public static final String apiName = "IXTANORSTK";
	public static final String apiKeyHash = "9fe8bea222ad19f3e3769eaa1853ddf9";
	public static final String agentCode = "IXTA000001";
}
