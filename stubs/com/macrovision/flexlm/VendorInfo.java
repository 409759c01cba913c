// Stand-in for the FLEXlm licensing library (not served): only the members the program calls.
package com.macrovision.flexlm;

import java.security.PublicKey;

/**
 * Vendor data of a licensed program. Stand-in: there is no licence server, so
 * {@link #hasFeature(String)} refuses every feature.
 */
public abstract class VendorInfo {

	protected VendorInfo() throws FlexlmException {
	}

	public abstract String getVendorName();

	public abstract PublicKey getPublicKey(int keyType);

	public abstract int[] getEncryptionSeeds();

	public abstract int getDefaultStrength();

	public abstract int[] getVendorKeys();

	public abstract int[] getCroKeys();

	/** The licence check: always refused by this stand-in. */
	public boolean hasFeature(String feature) {
		return false;
	}
}
