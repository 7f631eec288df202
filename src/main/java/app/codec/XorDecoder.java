/*
 * Decodes a byte array in place by XOR-ing each byte with the key's characters in turn, then
 * builds a string from the result.
 */
package app.codec;

public class XorDecoder {
    /**
     * 简单异或解码
     */
    public static String decode(byte[] data, String key) {
        int dataLen = data.length;
        int keyLen = key.length();

        for (int i = 0; i < dataLen; i++) {
            data[i] ^= key.charAt(i % keyLen);
        }

        return new String(data);
    }
}
