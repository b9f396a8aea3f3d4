/*
 * Encrypts a known plot fragment with the JDK's AES cipher and checks that AesCipher.decrypt
 * restores the plain text.
 */
package app.plot;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Model files (.ecd) and the cut reply's data are AES blocks under the key that ends the text. */
public class AesCipherTest {

    @Test
    public void decryptsABlockEncryptedUnderTheSixteenCharacterKey() throws Exception {
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        // NoPadding only accepts whole 16-byte blocks, so only the first 16 of the 17 characters
        // are encrypted. The expected text therefore lacks the last '@'.
        byte[] block = cipher.doFinal("PU0 0;PD40 40;@@@".getBytes(StandardCharsets.US_ASCII), 0, 16);
        assertEquals("PU0 0;PD40 40;@@", AesCipher.decrypt(key, block));
    }
}
