/*
 * Builds AES ciphers from a string key and decrypts byte arrays. The constructor squeezes the key
 * into exactly 16 bytes and fills the public encryptCipher and decryptCipher fields, both made
 * with Cipher.getInstance("AES") from the same key. The static decrypt method shares no state with
 * any instance: each call builds its own CBC cipher without padding from the key's raw bytes. The
 * static initializer runs the constructor once when the class loads, which also registers the
 * SunJCE provider.
 */
package app.plot;

import android.util.Log;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;

    static public String defaultKey = "YOUR_AES_KEY";

    static {
        new AesCipher("YOUR_AES_KEY");
    }

    public AesCipher(String key) {
        // This runs on every construction. Security.addProvider returns -1 and changes nothing
        // when a provider of the same name is already installed, so repeated calls add no
        // duplicates.
        Security.addProvider(new SunJCE());
        if (key == null)
            key = defaultKey;
        byte[] enCodeFormat = null;
        try {
            enCodeFormat = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Examples: a 5-byte key gives those 5 bytes plus 11 zero bytes, and a 20-byte key keeps
        // its first 16. Either way the AES key is always 128 bits.
        byte[] finalKey = new byte[16];//不足16利用0补足，足会截取
        int i = 0;
        while (i < enCodeFormat.length && i < 16) {
            finalKey[i] = enCodeFormat[i];
            i++;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(finalKey, "AES");
        try {
            // If getInstance or init fails, the stack trace is printed and any cipher field not
            // yet set stays null. Callers therefore get a null field rather than an exception.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密后按照解密后长度返回
     */
    public static String decrypt(String key, byte[] src) {
        try {
            // The key is not padded here, so its default-charset bytes must be 16, 24 or 32 long.
            // With NoPadding, src must also be a multiple of 16 bytes. Trailing bytes of the last
            // block are returned as they are.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            //2.创建Cipher对象，Java的Cipher默认是ECB/PKCS5Padding，但ECB模式不安全，所以不建议使用。至于PKCS5Padding，其实没有PKCS5，而是PKCS7，不过5可以兼容7，所以这里统一称为PKCS5Padding。
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            //3.全零的IV
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            //4.初始化，解密模式
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            //5.解密
            return new String(cipher.doFinal(src));
        } catch (Exception e) {
            // Every failure ends here, for example a bad key length, a wrong input length or a
            // null key. The caller gets null.
            Log.e("test aes", e.toString());
            return null;
        }
    }
}
