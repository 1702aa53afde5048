/*
 * Encodes non-negative longs in 61 symbols: 0-9, a-z, then A-Y, which leaves Z free as a
 * separator. create() turns a '#'-separated list into the encoded numbers, each one followed by Z.
 */
package proj.unions.general;

public class Base61 {
	public static String toBase61(long number) {
		if (number != 0) {
			StringBuilder returnStr = new StringBuilder();
			long copy = number;
			// Digits come out least significant first, so each is inserted at the front; for 61
			// the remainders are 0 then 1, giving "10". A negative number skips the loop and
			// returns "".
			while (copy > 0) {
				long result = copy % 61;
				copy /= 61;
				returnStr.insert(0, toDigit(result));
			}
			return returnStr.toString();
		}
		return "0";
	}

	private static char toDigit(long number) {
		long i = number;
		if (i >= 0 && i <= 9)
			i += 48;
		else if (i >= 10 && i <= 35)
			i += 87;
		else if (i >= 36 && i <= 60)
			i += 29;
		return (char) i;
	}

	/**
	 * Inverse of toBase61. Any character outside the alphabet counts as 0. "1D" decodes to 100.
	 */
	public static long fromBase61(String b61) {
		long total = 0;
		char[] s = b61.toCharArray();
		for (char c : s) {
			if (total > 0)
				total *= 61;
			total += fromDigit(c);
		}
		return total;
	}

	private static int fromDigit(char n) {
		int total = 0;
		if (n >= '0' && n <= '9')
			total = n - 48;
		else if (n >= 'a' && n <= 'z')
			total = n - 87;
		else if (n >= 'A' && n <= 'Y')
			total = n - 29;
		return total;
	}

	/**
	 * Every part must parse as a long; "61#5" gives "10Z5Z", with a Z after the last number as
	 * well.
	 */
	public static String create(String str) {
		String numbers[] = str.split("#");
		StringBuilder sb = new StringBuilder();
		for (String i : numbers) {
			sb.append(toBase61(Long.parseLong(i)));
			sb.append("Z");
		}
		return sb.toString();
	}
}
