// Stand-in for GeeTest OneLogin's AES helper com.geetest.onelogin.f.b.a (GeeTest is not served by any registry).
package com.geetest.onelogin.f.b;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class a {

    /**
     * AES/ECB/NoPadding 解密十六进制串
     *
     * @param md5Hex 十六进制密文
     * @param key    密钥
     */
    public static byte[] c(String md5Hex, String key) throws GeneralSecurityException {
        byte[] data = new byte[md5Hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(md5Hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
