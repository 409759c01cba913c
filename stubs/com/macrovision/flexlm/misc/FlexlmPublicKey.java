// Stand-in for the FLEXlm licensing library (not served): only the members the program calls.
package com.macrovision.flexlm.misc;

import java.security.PublicKey;

/**
 * A vendor's public key given as text.
 */
public class FlexlmPublicKey implements PublicKey {

	private final String vendor;
	private final String key;

	public FlexlmPublicKey(String vendor, String key) {
		this.vendor = vendor;
		this.key = key;
	}

	@Override
	public String getAlgorithm() {
		return vendor;
	}

	@Override
	public String getFormat() {
		return null;
	}

	@Override
	public byte[] getEncoded() {
		return key.getBytes();
	}
}
