/*
 * Produces a random hexadecimal pass phrase from one shared SecureRandom instance.
 */
package PrineVel.Messaging;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GeneratePassPhrase {
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static final String generatePassPhrase() {
		// Unpredictable pass phrase from a cryptographically strong source
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		// Signum 1 makes the 16 bytes a non-negative number, and toString(16) drops leading zeros,
		// so the result has at most 32 lowercase hex digits and fewer when the top bytes are zero;
		// a leading 0x00 byte gives at most 30.
		return new BigInteger(1, bytes).toString(16);
	}
}
