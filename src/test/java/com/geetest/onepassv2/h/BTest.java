/*
 * Checks, under Robolectric, what the test expects from the two helpers of b: a package-name
 * lookup, and a hex string derived from the installed signature and a key, with empty text for
 * each failure case. The expected value is computed inside the test with the platform MD5 and AES
 * classes. So any change in the digest, the cipher mode or the key slice makes the test fail.
 */
package com.geetest.onepassv2.h;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** GeeTest's signature helper: the package name, and the app signature's MD5 decrypted with a key. */
@RunWith(RobolectricTestRunner.class)
public class BTest {

    /**
     * The test cuts this to its first 16 characters for a 128-bit AES key, so the four trailing
     * characters must not change the expected result.
     */
    private static final String KEY = "0123456789abcdefTAIL";

    @Test
    public void packageNameAndSignatureDecryption() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = b.a(context);
        assertEquals("com.renribex.yzcsxy.zalbetro", pkg);
        Signature signature = installSignature(context, pkg);

        // expected: hex(AES/ECB/NoPadding-decrypt(bytes of md5Hex, first 16 chars of the key))
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        // NoPadding fits because an MD5 digest is exactly 16 bytes, one AES block. The
        // 16-character ASCII prefix gives 16 UTF-8 key bytes.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(hex(aes.doFinal(md5)), b.a(context, pkg, KEY));
    }

    @Test
    public void failuresGiveEmptyText() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // no signature on the package
        assertEquals("", b.a(context, pkg, KEY));
        // The signature is installed only after the first case, so that the next two empty results
        // come from the absent package and the 5-character key, not from a missing signature.
        installSignature(context, pkg);
        // no such package, a key shorter than 16
        assertEquals("", b.a(context, "com.example.absent", KEY));
        assertEquals("", b.a(context, pkg, "short"));
    }

    private static Signature installSignature(Context context, String pkg) {
        Signature signature = new Signature("3082019a30820103a0030201020204d0c0ffee");
        // The mutable package info lets the test attach a signature; without it the package has
        // none, which is the first failure case above.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{signature};
        return signature;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            // %02x keeps leading zeros, so each byte gives exactly two lowercase digits; a 16-byte
            // result gives 32 characters.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
