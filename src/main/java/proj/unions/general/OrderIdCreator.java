package proj.unions.general;

public class OrderIdCreator {
	/**
	 * The same inputs always give the same id: the six numbers in base 61, each closed by 'Z'.
	 */
	public static String createOrderId(int serverId, int loginId, long uuid, int unionId, int goodsId, int goodsNum) {
		// Ids 1, 100, 61, 0, 5 and 2 give "1Z1DZ10Z0Z5Z2Z", because 100 is "1D" and 61 is "10".
		return Base61.create(serverId + "#" + loginId + "#" + uuid + "#" + unionId + "#" + goodsId + "#"
				+ goodsNum);
	}
}
