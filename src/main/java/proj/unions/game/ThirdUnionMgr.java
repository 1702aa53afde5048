/*
 * Maps the device channel id to a numeric union id string and keeps the last result in a static
 * field. GetUnionIdByCid compares the id against a fixed table, ignoring case, then stores the
 * result through SetUnionId and returns it. GetUnionId returns that stored value to later callers,
 * or an empty string if no lookup has run yet.
 */
package proj.unions.game;

public class ThirdUnionMgr {
	/**
	 * Shared by the whole process; it holds whatever value was last passed to SetUnionId.
	 */
	public static String unionId = "";

	public static String GetUnionId() {
		return unionId;
	}

	/**
	 * cid must not be null, because every branch calls equalsIgnoreCase on it. The chain stops at
	 * the first match, so where a cid appears twice only the earlier branch is reached; both
	 * entries give the same value.
	 */
	static public String GetUnionIdByCid(String cid) {
		// This is the result when nothing matches. ThirdPay.run parses the result with
		// Integer.parseInt, which is why every table value is numeric.
		String unionid = "0";
		if (cid.equalsIgnoreCase("{A2D2F4AE-D400E281}")) {
			unionid = "91034";
		} else if (cid.equalsIgnoreCase("{B4447B49-BC295EFE}")) {
			unionid = "91008";
		} else if (cid.equalsIgnoreCase("{0993AC81-D95D4E48}")) {
			unionid = "91027";
		} else if (cid.equalsIgnoreCase("{152E84D3-CAB12856}")) {
			unionid = "91009";
		} else if (cid.equalsIgnoreCase("{164B940D-82A0EC42}")) {
			unionid = "91011";
		} else if (cid.equalsIgnoreCase("{A7DE0BFE-7DA2AA8A}")) {
			unionid = "91049";
		} else if (cid.equalsIgnoreCase("{ 5EFCB428-547E62B1}")) {
			unionid = "91029";
		} else if (cid.equalsIgnoreCase("{FB589C6D-EBE9A197}")) {
			unionid = "91002";
		} else if (cid.equalsIgnoreCase("{A15DC579-667D6DA6}")) {
			unionid = "91033";
		} else if (cid.equalsIgnoreCase("{81AB24E2-162D54BC}")) {
			unionid = "91010";
		} else if (cid.equalsIgnoreCase("{5F9E9900-D9CCC2D0}")) {
			unionid = "91028";
		} else if (cid.equalsIgnoreCase("{5EFCB428-547E62B1}")) {
			unionid = "91029";
		} else if (cid.equalsIgnoreCase("{8DD43FEC-E77A64DE}")) {
			unionid = "91038";
		} else if (cid.equalsIgnoreCase("{84C1B0C4-356B6863}")) {
			unionid = "91015";
		} else if (cid.equalsIgnoreCase("{FC9729AE-50FCAD69}")) {
			unionid = "91037";
		} else if (cid.equalsIgnoreCase("{CBD29905-6C9CC89B}")) {
			unionid = "91051";
		} else if (cid.equalsIgnoreCase("{ACAA9433-B9649EA6}")) {
			// 联运后台
			unionid = "91016";
		} else if (cid.equalsIgnoreCase("{6D00ED5B-6E998C7D}")) {
			unionid = "91044";
		} else if (cid.equalsIgnoreCase("{3CBECEB4-C84C816E}")) {
			// 单机PC端
			unionid = "91105";
		} else if (cid.equalsIgnoreCase("{B2E86127-33F723DA}")) {
			unionid = "91065";
		} else if (cid.equalsIgnoreCase("{B531C2AA-5C613A8C}")) {
			// 覆盖包
			unionid = "91061";
		} else if (cid.equalsIgnoreCase("{90636300-3FC9CACC}")) {
			unionid = "91035";
		} else if (cid.equalsIgnoreCase("{A7DE0BFE-7DA2AA8A}")) {
			unionid = "91049";
		} else if (cid.equalsIgnoreCase("{8C65AC64-3E812F5B}")) {
			unionid = "91048";
		} else if (cid.equalsIgnoreCase("{65C90E90-AECD89B2}")) {
			unionid = "80020";
		} else if (cid.equalsIgnoreCase("{152E84D3-CAB12856}")) {
			unionid = "91009";
		} else if (cid.equalsIgnoreCase("{BB544880-2D14C294}")) {
			unionid = "91006";
		} else if (cid.equalsIgnoreCase("{43F76264-F26FFB75}")) {
			unionid = "91045";
		} else if (cid.equalsIgnoreCase("{14A1382E-C59A6F70}")) {
			unionid = "92013";
		} else if (cid.equalsIgnoreCase("{C6B57081-95B3725C}")) {
			unionid = "91053";
		} else if (cid.equalsIgnoreCase("{91306CA8-BE0D98DD}")) {
			unionid = "91072";
		} else if (cid.equalsIgnoreCase("{941FA20B-17C85FAE}")) {
			unionid = "91074";
		} else if (cid.equalsIgnoreCase("{5FE465A0-70528702}")) {
			unionid = "91069";
		}

		// An unmatched channel id is printed to standard output; "0" is still stored and returned.
		if (unionid.equalsIgnoreCase("0"))
			System.out.println("1 unionid = " + cid);

		// The value is stored on every call, matched or not, so a failed lookup replaces an
		// earlier union id with "0".
		SetUnionId(unionid);
		return unionid;
	}

	static public void SetUnionId(String unionid) {
		unionId = unionid;
	}
}
