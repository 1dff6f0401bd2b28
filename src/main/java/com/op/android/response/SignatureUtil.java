package com.op.android.response;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

class SignatureUtil {

	/**
	 * return the SHA-1 signature of the parameters, or <code>null</code> on failure
	 */
	static String signParams(HashMap<String, String> parameterMap, String joiner, String digestConfig) {

		/*
		 * LOGIC: - sort keys with case insensitive sorting - generate parts:
		 * ("KEY" + "=" + "value") - generate query "part1" + joiner +
		 * "part2" + joiner - sha1 with the given character set
		 */

		TreeSet<String> treeSet = new TreeSet<String>(new CaseInsensitiveComparator());
		treeSet.addAll(parameterMap.keySet());

		StringBuilder query = new StringBuilder();
		for (Iterator<String> iterator = treeSet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			String val = parameterMap.get(key);

			query.append(key.toUpperCase() + "=" + val + joiner);
		}

		String hashInput = query.toString();

		String result = null;
		try {
			result = sha1WithCharset(hashInput, digestConfig);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Wraps {@link #sha1WithCharset(String, String)}. Uses <code>iso-8859-1</code> as default
	 * character set.
	 * 
	 * @param input
	 *            The data to hash.
	 * @return The hex encoded SHA-1 digest.
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @see #sha1WithCharset(String, String)
	 */
	static String sha1(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return sha1WithCharset(input, "iso-8859-1");
	}

	/**
	 * Hash the given input.
	 * 
	 * @param input
	 *            The data to hash.
	 * @param charset
	 *            The character set of the given input. If <code>null</code> or blank default to
	 *            <code>iso-8859-1</code> charset.
	 * @return The hex encoded SHA-1 digest.
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	static String sha1WithCharset(String input, String charset) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] bytes = input.getBytes(charsetOrDefault(charset));
		md.update(bytes, 0, bytes.length);
		return toHex(md.digest());
	}
	
	private static String charsetOrDefault(String charSet) {
		return charSet == null || charSet.trim().length() < 1 ? "iso-8859-1" : charSet;
	}

	/**
	 * Lower case hex encoding of the given bytes.
	 */
	private static String toHex(byte[] ba) {
		int value;
		StringBuffer hexString = new StringBuffer();
		for (int j = 0; j < ba.length; j++) {
			value = (ba[j] >>> 4) & 0xF; // top 4 bits
			value += 48;
			if (value > 57) value += 39; // 'a'-'f'
			hexString.append((char) value);
			value = ba[j] & 0xF; // bottom 4 bits
			value += 48;
			if (value > 57) value += 39;
			hexString.append((char) value);
		}
		return hexString.toString();
	}
}
