/*
 * Holds static fields that the screens read and write in turn, and a split that cuts text at one
 * separator character. Login fills the server address and the stockist values, and RequestActivity
 * splits every reply here. Each split also overwrites tokenCount.
 */
package com.IxtaNor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the server's replies and holds what the screens share: the socket server's address and
 * the logged-in stockist, set by Login, and the last reply's parts.
 */
public class StringSplitter {
	/** Number of pieces the last split returned. */
	public static int tokenCount = 0;
	/** Socket server host and port. */
	public static String serverHost = "";
	public static int serverPort = 0;
	/** Stockist id, the stockist's name (sent as SalesPersonName) and the e-KYC flag ("1" shows the row). */
	public static String stockistId = "";
	public static String stockistName = "";
	public static String ekycFlag = "";
	/** Set when the user cancels a request, so its reply is dropped. */
	public static boolean requestCancelled = false;
	/** Payload of the last reply, and the deposit details for DepositPage. */
	public static String replyPayload = "";
	public static String bankDetails = "";

	/**
	 * Returns the pieces between separators. With keepEmpty, empty pieces are kept ("-March-2025"
	 * gives "", "March", "2025"); a trailing separator adds no empty last piece, and "" gives none.
	 */
	public static String[] split(String text, char separator, boolean keepEmpty) {
		List<String> pieces = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				// Without keepEmpty, adjacent separators give nothing: a||b gives a and b, while
				// keepEmpty gives a, an empty piece and b.
				if (keepEmpty || i > start)
					pieces.add(text.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last separator is added here, so a|b ends with b.
		if (start < text.length())
			pieces.add(text.substring(start));
		tokenCount = pieces.size();
		return pieces.toArray(new String[0]);
	}
}
