package jp.co.calvotor.sgn.jack;

/**
 * Ids, keys and addresses the app is built with. The values are placeholders to fill in for a
 * release.
 */
public class AppPreference {
	public static class GCMDef {
		public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	}

	public static class IAPDef {
		public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}

	public static class AtomDef {
		// Must match the scheme of the VIEW filter in AndroidManifest.xml.
		public static final String CustomScheme = "sgnjack";
		public static final String PrefsKeyCustomScheme = "CustomSchemeList";
		// A newline never occurs in a URI and is no regex metacharacter.
		public static final String CustomSchemeDelimiter = "\n";
	}

	public static class PnoteDef {
		// The Pnote server's base URL; a run may point it at another server.
		public static String ServerUrl = "https://YOUR_PNOTE_SERVER/";
		public static final String AppKey = "YOUR_PNOTE_APP_KEY";
	}
}
