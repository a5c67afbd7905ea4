/*
 * Static helpers with no shared state: the screens' message dialog, two ways to pull an element
 * out of the e-KYC service's XML replies, AES encryption of request text, and regular-expression
 * checks of form input. The XML text reader and the encryption catch every exception and return
 * "". Callers therefore get "" both for a missing element and for a failure.
 */
package com.IxtaNor;

import android.content.Context;
import android.util.Base64;
import android.util.Patterns;

import com.IxtaNor.dialogs.CustomAlertDialog;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Helpers shared by the screens: the message dialog, reading the e-KYC service's XML replies,
 * the registration request's encryption and the form checks.
 */
public class AppUtils {
	/** AES key of the e-KYC registration request, shared with the e-KYC service. */
	private static final byte[] ENCRYPTION_KEY = "IxtaNorEkycKey16".getBytes(StandardCharsets.UTF_8);

	public static void showMessageDialog(Context context, String title, String message, String buttonText) {
		CustomAlertDialog dialog = new CustomAlertDialog(context, 1, title, message, null);
		dialog.setPositiveButtonText(buttonText);
		dialog.show();
	}

	/**
	 * Text of the first element named tag, or "" when there is none or the XML cannot be read.
	 */
	public static String getXmlElementText(String xml, String tag) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			// Walks the parse events until the first start tag with the name; nextText then
			// returns that element's text. A parse error ends in the catch.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals(tag))
					return parser.nextText();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The first element named tag with its tags and content, or "" when there is none.
	 */
	public static String getXmlElement(String xml, String tag) {
		// Matches the tag followed by whitespace and attributes or by nothing, then either /> or
		// content up to the closing tag, taking the shortest match. DOTALL lets the content span
		// lines. For tag a in <ab/><a x='1'>t</a>, <ab/> is skipped because b is neither
		// whitespace nor an end, and <a x='1'>t</a> is returned.
		Matcher matcher = Pattern.compile("<" + tag + "(\\s[^>]*?)?(/>|>.*?</" + tag + "\\s*>)", Pattern.DOTALL).matcher(xml);
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * AES encryption of the text, as Base64.
	 */
	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ENCRYPTION_KEY, "AES"));
			// The text is encoded as UTF-8 before encryption; NO_WRAP keeps the Base64 on one
			// line.
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isValidEmail(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isSixDigits(CharSequence text) {
		// matches needs the whole text to be six ASCII digits, so 12345 and 1234567 both fail.
		return text.toString().matches("[0-9]{6}");
	}

	public static boolean isAlphabeticWithSpaces(String text) {
		// The + rejects an empty string; only ASCII letters and spaces pass.
		return text.matches("[A-Za-z ]+");
	}

	/** Letters and digits only, as in a PAN. */
	public static boolean isAlphanumeric(String text) {
		return text.matches("[A-Za-z0-9]+");
	}

	/** Address text: letters, digits, spaces and , . / - only. */
	public static boolean isAlphabetic(String text) {
		// Empty text fails because of the +; Flat 2, Sector-4 passes.
		return text.matches("[A-Za-z0-9 ,./-]+");
	}
}
