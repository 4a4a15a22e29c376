// Stand-in for GeeTest OneLogin's hex helper com.geetest.onelogin.f.b.b (GeeTest is not served by any registry).
package com.geetest.onelogin.f.b;

public class b {

    private static final byte[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字节转小写十六进制
     */
    public static byte[] a(byte[] bytes) {
        byte[] out = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return out;
    }
}
