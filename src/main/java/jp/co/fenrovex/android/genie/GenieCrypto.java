/*
 * Gives one facade over the javax.crypto Cipher and MessageDigest classes that reports failures as
 * int codes in the shared lastError field rather than as exceptions. setUp picks one device by
 * algorithm code, replacing any earlier device, and hands it the key; setControlValue, transform
 * and transformFinal then forward to that device. Every call overwrites lastError, so read
 * getLastError straight after each call, above all when a byte[] result is null. Plain codes make
 * devices that finish the work on each transform call, while _CN codes make devices that gather
 * input across transform calls until transformFinal.
 */
package jp.co.fenrovex.android.genie;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GenieCrypto {
	/**
	 * Every error code below has the high bit set, so as an int it is negative; only success is
	 * zero.
	 */
	public static final int GENIE_CRYPTO_SUCCESS = (0); 
	public static final int GENIE_CRYPTO_ERROR_NOTINITIALIZED  = (0x80000001);
	public static final int GENIE_CRYPTO_ERROR_INVALIDARGUMENT = (0x80000002);
	public static final int GENIE_CRYPTO_ERROR_INVALIDMETHOD   = (0x80000003);
	public static final int GENIE_CRYPTO_ERROR_INVALIDKEY      = (0x80000030);
	public static final int GENIE_CRYPTO_ERROR_INVALIDSIZE     = (0x80000050);
	public static final int GENIE_CRYPTO_ERROR_SHORTBUFFER     = (0x80000040);
	public static final int GENIE_CRYPTO_ERROR_INVALIDPADDING  = (0x80000060);
	public static final int GENIE_CRYPTO_ERROR_NOSUCHALGORITHM = (0x80000010);
	public static final int GENIE_CRYPTO_ERROR_NOSUCHPADDING   = (0x80000020);

	/**
	 * CTL_* values are ctl arguments to setControlValue, while TYPE_* and PADDING_* values are
	 * compared against value[0]. So CTL_PADDINGTYPE and TYPE_DECRYPT can both be 2 without
	 * clashing.
	 */
	public static final int GENIE_CRYPTO_CTL_ALGTYPE   = (0);
	public static final int GENIE_CRYPTO_TYPE_ENCRYPT  = (1);
	public static final int GENIE_CRYPTO_TYPE_DECRYPT  = (2);
	public static final int GENIE_CRYPTO_CTL_PADDINGTYPE = (2);
	public static final int GENIE_CRYPTO_PADDING_ZERO    = (0);
	public static final int GENIE_CRYPTO_PADDING_PKCS5   = (1);

	/**
	 * CTL_AESMODE is the ctl argument and AESMODE_ECB is the matching value[0]; both are 5 but
	 * they are read in different places.
	 */
	public static final int GENIE_CRYPTO_CTL_INITIALVECTOR = 3;
	public static final int GENIE_CRYPTO_CTL_AESMODE = 5;
	public static final int GENIE_CRYPTO_AESMODE_ECB = 5;

	/**
	 * Algorithm selectors for setUp. Each _CN code is its base code plus one, for example AES 0x10
	 * and AES_CN 0x11, and it turns on accumulating (concat) mode.
	 */
	public static final int GENIE_CRYPTO_RC4            = 0x01;
	public static final int GENIE_CRYPTO_RC4_CN         = 0x02;
	public static final int GENIE_CRYPTO_AES            = 0x10;
	public static final int GENIE_CRYPTO_AES_CN         = 0x11;
	public static final int GENIE_CRYPTO_SHA256         = 0x25;
	public static final int GENIE_CRYPTO_SHA256_CN      = 0x26;
	public static final int GENIE_CRYPTO_SHA384         = 0x27;
	public static final int GENIE_CRYPTO_SHA384_CN      = 0x28;
	public static final int GENIE_CRYPTO_SHA512         = 0x29;
	public static final int GENIE_CRYPTO_SHA512_CN      = 0x2A;
	public static final int GENIE_CRYPTO_MD5            = 0x30;
	public static final int GENIE_CRYPTO_MD5_CN         = 0x31;

	/**
	 * The inner device classes are non-static, so they write this same outer field; a device call
	 * and the facade call around it share one error slot.
	 */
	public int lastError  = (GENIE_CRYPTO_SUCCESS);

	/**
	 * Each device is configured with setControlValue and setUp, fed with transform, and finished
	 * with transformFinal. Each method reports its status through lastError.
	 */
	public interface ICryptoDevice {
		int setControlValue(int ctl, byte[] value);
		int setUp(byte[] key);
		byte[] transform(byte[] data);
		byte[] transformFinal();
	}

	/**
	 * The key passed to setUp is ignored, and every control value is refused with INVALIDMETHOD.
	 */
	public abstract class CryptoDeviceHash implements ICryptoDevice {
		public MessageDigest md = null;
		public Boolean concat = false;

		public CryptoDeviceHash(Boolean concat) {
			this.concat  = concat;
		}

		public int setControlValue(int ctl, byte[] value) {
			lastError = (GENIE_CRYPTO_ERROR_INVALIDMETHOD);
			return (lastError);
		}

		/**
		 * The key is unused; only the subclass's getAlgorithm name decides which MessageDigest is
		 * created.
		 */
		public int setUp(byte[] key) {
			int ret = GENIE_CRYPTO_SUCCESS;
			lastError = (GENIE_CRYPTO_SUCCESS);
			try {
				md = MessageDigest.getInstance(getAlgorithm());
			} catch (NoSuchAlgorithmException e) {
				ret = GENIE_CRYPTO_ERROR_NOSUCHALGORITHM;
			}
			lastError = (ret);
			return (ret);
		}
		public byte[] transform(byte[] data) {
			lastError = (GENIE_CRYPTO_SUCCESS);
			byte[] ret = null;
			// md stays null when getInstance failed in setUp.
			if (md == null) {
				lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
			} else if (concat == false) {
				ret = md.digest(data);
			} else {
				// In concat mode this returns null while lastError stays SUCCESS; the digest only
				// comes out of transformFinal.
				md.update(data);
			}
			return ret;
		}
		/**
		 * MessageDigest.digest() returns the hash of everything passed to update since the last
		 * digest, then resets md.
		 */
		public byte[] transformFinal() {
			lastError = (GENIE_CRYPTO_SUCCESS);
			return md.digest();
		}

		public abstract String getAlgorithm();
	}
	public class CryptoDeviceSHA512 extends CryptoDeviceHash {
		public CryptoDeviceSHA512(Boolean multi) {
			super(multi);
		}
		public String getAlgorithm() {
			return "SHA-512";
		}
	};
	public class CryptoDeviceSHA384 extends CryptoDeviceHash {
		public CryptoDeviceSHA384(Boolean multi) {
			super(multi);
		}
		public String getAlgorithm() {
			return "SHA-384";
		}
	};
	public class CryptoDeviceSHA256 extends CryptoDeviceHash {
		public CryptoDeviceSHA256(Boolean multi) {
			super(multi);
		}
		public String getAlgorithm() {
			return "SHA-256";
		}
	};
	public class CryptoDeviceMD5 extends CryptoDeviceHash {
		public CryptoDeviceMD5(Boolean multi) {
			super(multi);
		}
		public String getAlgorithm() {
			return "MD5";
		}
	};
	/**
	 * Every control value is accepted and ignored, so RC4 has nothing to set beyond the key.
	 */
	public class CryptoDeviceRC4 implements ICryptoDevice {
		public static final String algorithm = "ARC4";
		public Cipher cipher    = null;
		public Boolean concat = false;

		public CryptoDeviceRC4(Boolean multi) {
			this.concat = multi;
		}

		public int setControlValue(int ctl, byte[] value) {
			lastError = (GENIE_CRYPTO_SUCCESS);
			return (lastError);
		}
		public int setUp(byte[] key) {
			int ret = GENIE_CRYPTO_SUCCESS;
			lastError = (GENIE_CRYPTO_SUCCESS);
			if (key == null || key.length == 0) {
				ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
			} else {
				try {
					cipher = Cipher.getInstance(algorithm);
					SecretKeySpec sourcekey = new SecretKeySpec(key, algorithm);
					// RC4 XORs a keystream, so the same operation both decrypts and encrypts;
					// DECRYPT_MODE covers both.
					cipher.init(Cipher.DECRYPT_MODE, sourcekey);
				} catch (NoSuchAlgorithmException e) {
					ret = GENIE_CRYPTO_ERROR_NOSUCHALGORITHM;
				} catch (NoSuchPaddingException e) {
					ret = GENIE_CRYPTO_ERROR_NOSUCHPADDING;
				} catch (InvalidKeyException e) {
					ret = GENIE_CRYPTO_ERROR_INVALIDKEY;
				}
			}
			lastError = (ret);
			return (ret);
		}
		public byte[] transform(byte[] data) {
			lastError = (GENIE_CRYPTO_SUCCESS);
			byte[] ret = null;
			if (cipher == null) {
				lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
			} else {
				try {
					// In non-concat mode doFinal resets the cipher to its initialized state. Each
					// call therefore restarts the keystream from the start with the same key.
					ret = (concat ? cipher.update(data) : cipher.doFinal(data));
				} catch (IllegalStateException e) {
					lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
				} catch (IllegalBlockSizeException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDSIZE);
				} catch (BadPaddingException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDPADDING);
				}
			}
			return ret;
		}
		public byte[] transformFinal() {
			lastError = (GENIE_CRYPTO_SUCCESS);
			byte[] ret = null;
			// Only concat devices buffer work to finish, so the non-concat path refuses this call.
			if (concat == false) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDMETHOD);
			} else {
				try {
					ret = cipher.doFinal();
				} catch (IllegalBlockSizeException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDSIZE);
				} catch (BadPaddingException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDPADDING);
				}
			}
			return ret;
		}
	};
	/**
	 * Settings live in fields and the Cipher is only built on the next transform. Defaults are
	 * decrypt, CBC, ZeroBytePadding and a 16-byte IV. setUp must store a key before
	 * setControlValue will take effect.
	 */
	public class CryptoDeviceAES implements ICryptoDevice {
		public static final String algorithm = "AES";
		public static final int AES_BLOCK_SIZE = 16;
		public Cipher cipher = null;
		public Boolean concat = false;
		public int opmode = Cipher.DECRYPT_MODE;
		public String strMode = "CBC";
		public String strPadding = "ZeroBytePadding";
		public byte[] key = null;
		public byte[] initialVector = {
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 };
		public Boolean running  = false;

		public CryptoDeviceAES(Boolean multi) {
			this.concat = multi;
		}

		/**
		 * Must follow setUp, since a null key returns NOTINITIALIZED. An unknown ctl falls to the
		 * default branch and returns SUCCESS.
		 */
		public int setControlValue(int ctl, byte[] value) {
			int ret = GENIE_CRYPTO_SUCCESS;
			lastError = (GENIE_CRYPTO_SUCCESS);
			if (key == null) {
				ret = GENIE_CRYPTO_ERROR_NOTINITIALIZED;
			} else if (value == null || value.length == 0) {
				ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
			} else {
				// Cleared before the value is checked, so even a rejected value forces transform
				// to rebuild the Cipher. Any partial concat stream is dropped.
				running = false;
				switch (ctl) {
				case GENIE_CRYPTO_CTL_INITIALVECTOR:
					if (value.length == AES_BLOCK_SIZE) {
						// The caller's array is stored by reference, not copied.
						initialVector = value;
					} else {
						ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
					}
					break;
				case GENIE_CRYPTO_CTL_PADDINGTYPE:
					if (value[0] == GENIE_CRYPTO_PADDING_ZERO) {
						strPadding = "ZeroBytePadding";
					} else if (value[0] == GENIE_CRYPTO_PADDING_PKCS5) {
						strPadding = "PKCS5Padding";
					} else {
						ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
					}
					break;
				case GENIE_CRYPTO_CTL_AESMODE:
					// Only ECB can be chosen here; strMode has no way back to CBC short of a new
					// device from setUp.
					if (value[0] == GENIE_CRYPTO_AESMODE_ECB) {
						strMode = "ECB";
					} else {
						ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
					}
					break;
				case GENIE_CRYPTO_CTL_ALGTYPE:
					if (value[0] == GENIE_CRYPTO_TYPE_ENCRYPT) {
						opmode = Cipher.ENCRYPT_MODE;
					} else if (value[0] == GENIE_CRYPTO_TYPE_DECRYPT) {
						opmode = Cipher.DECRYPT_MODE;
					} else {
						ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
					}
					break;
				default:
					break;
				}
			}
			lastError = (ret);
			return ret;
		}
		/**
		 * Only stores the key. A wrong key length shows up later as INVALIDKEY from transform,
		 * when cipher.init runs.
		 */
		public int setUp(byte[] key) {
			int ret = GENIE_CRYPTO_SUCCESS;
			lastError = (GENIE_CRYPTO_SUCCESS);
			if (key == null || key.length == 0) {
				ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
			} else {
				this.key = key;
			}
			lastError = (ret);
			return ret;
		}
		public byte[] transform(byte[] data) {
			lastError = (GENIE_CRYPTO_SUCCESS);
			byte[] ret = null;
			try {
				// Builds the Cipher only on the first call after setUp or a control change.
				// Defaults give "AES/CBC/ZeroBytePadding", while ECB plus PKCS5 gives
				// "AES/ECB/PKCS5Padding".
				if (running == false) {
					final String cparam = String.format("%s/%s/%s", algorithm, strMode, strPadding);
					cipher = Cipher.getInstance(cparam);
					// Set before init. If init throws, running stays true with an uninitialized
					// cipher, and the next call ends in IllegalStateException, reported as
					// NOTINITIALIZED.
					running = true;
					SecretKeySpec sourcekey = new SecretKeySpec(key, algorithm);
					// ECB takes no IV, so the IvParameterSpec is used only for CBC.
					if (strMode.equals("ECB") == false) {
						IvParameterSpec ivspec = new IvParameterSpec(initialVector);
						cipher.init(opmode, sourcekey, ivspec);
					} else {
						cipher.init(opmode, sourcekey);
					}
				}
				// Non-concat doFinal resets the cipher to its init state, so the next call starts
				// again from the same IV.
				ret = concat ? cipher.update(data) : cipher.doFinal(data);
			} catch (IllegalStateException e) {
				lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
			} catch (IllegalBlockSizeException e) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDSIZE);
			} catch (BadPaddingException e) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDPADDING);
			} catch (InvalidKeyException e) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDKEY);
			} catch (InvalidAlgorithmParameterException e) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDARGUMENT);
			} catch (NoSuchAlgorithmException e) {
				lastError = (GENIE_CRYPTO_ERROR_NOSUCHALGORITHM);
			} catch (NoSuchPaddingException e) {
				lastError = (GENIE_CRYPTO_ERROR_NOSUCHPADDING);
			}
			return ret;
		}
		/**
		 * Flushes any partial block and padding held by update. running stays true, so a later
		 * transform reuses the reset cipher with the same key and IV.
		 */
		public byte[] transformFinal() {
			lastError = (GENIE_CRYPTO_SUCCESS);
			byte[] ret = null;
			if (cipher == null) {
				lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
			} else if (concat == false) {
				lastError = (GENIE_CRYPTO_ERROR_INVALIDMETHOD);
			} else {
				try {
					ret = cipher.doFinal();
				} catch (IllegalBlockSizeException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDSIZE);
				} catch (BadPaddingException e) {
					lastError = (GENIE_CRYPTO_ERROR_INVALIDPADDING);
				}
			}
			return ret;
		}
	};


	public GenieCrypto() {
	}

	/**
	 * Null until setUp receives a known algorithm code; each setUp call replaces it.
	 */
	public ICryptoDevice device = null;

	/**
	 * get Last Error code
	 * @return error code
	 */
	public int getLastError() {
		// Holds the code from the most recent call on this object or on its current device.
		return lastError;
	}

	/**
	 * Set up device control
	 * @param ctl	ctl value
	 * @param value detail
	 * @return	return value
	 */
	public int setControlValue(int ctl, byte[] value) {
		// When a device exists, its own call overwrites lastError, so the facade's SUCCESS here is
		// only a default.
		lastError = (GENIE_CRYPTO_SUCCESS);
		int ret;
		if (device == null) {
			lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
			ret = GENIE_CRYPTO_ERROR_NOTINITIALIZED;
		} else {
			ret = device.setControlValue(ctl, value);
		}
		return ret;
	}

	/**
	 * Set up the device. Call before the other methods.
	 * @param alg	algorithm type
	 * @param key	key
	 * @return	return code
	 */
	public int setUp(int alg, byte[] key) {
		// Example: alg 0x11 builds CryptoDeviceAES(true) and then stores the key. An unknown alg
		// leaves device null, so every later call returns NOTINITIALIZED. The device is kept even
		// if its setUp fails.
		int ret = GENIE_CRYPTO_SUCCESS;
		// Plain algorithm codes use non-concat devices, which finish the work on each transform
		// call.
		Boolean multi = false;
		lastError = (GENIE_CRYPTO_SUCCESS);
		switch (alg) {
		case GENIE_CRYPTO_AES:
			device = new CryptoDeviceAES(multi);
			break;
		case GENIE_CRYPTO_RC4:
			device = new CryptoDeviceRC4(multi);
			break;
		case GENIE_CRYPTO_SHA256:
			device = new CryptoDeviceSHA256(multi);
			break;
		case GENIE_CRYPTO_SHA384:
			device = new CryptoDeviceSHA384(multi);
			break;
		case GENIE_CRYPTO_SHA512:
			device = new CryptoDeviceSHA512(multi);
			break;
		case GENIE_CRYPTO_MD5:
			device = new CryptoDeviceMD5(multi);
			break;
		case GENIE_CRYPTO_AES_CN:
			device = new CryptoDeviceAES(true);
			break;
		case GENIE_CRYPTO_RC4_CN:
			device = new CryptoDeviceRC4(true);
			break;
		case GENIE_CRYPTO_SHA256_CN:
			device = new CryptoDeviceSHA256(true);
			break;
		case GENIE_CRYPTO_SHA384_CN:
			device = new CryptoDeviceSHA384(true);
			break;
		case GENIE_CRYPTO_SHA512_CN:
			device = new CryptoDeviceSHA512(true);
			break;
		case GENIE_CRYPTO_MD5_CN:
			device = new CryptoDeviceMD5(true);
			break;
		default:
			device = null;
			ret = GENIE_CRYPTO_ERROR_INVALIDARGUMENT;
			break;
		}
		if (ret == GENIE_CRYPTO_SUCCESS && device != null) {
			ret = device.setUp(key);
		}
		lastError = (ret);
		return ret;
	}

	/**
	 * Decryption, encryption or hashing.
	 * @param data 	target data.
	 * @return	result data.
	 */
	public byte[] transform(byte[] data) {
		lastError = (GENIE_CRYPTO_SUCCESS);
		byte[]  ret = null;
		if (device == null) {
			lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
		} else if (data == null || data.length == 0) {
			lastError = (GENIE_CRYPTO_ERROR_INVALIDARGUMENT);
		} else {
			ret = device.transform(data);
		}
		return ret;
	}

	/**
	 * Finish data processing.
	 * @return result data.
	 */
	public byte[] transformFinal() {
		// Devices differ here: hash devices always digest, while RC4 and AES return null with
		// INVALIDMETHOD unless built with a _CN code.
		lastError = (GENIE_CRYPTO_SUCCESS);
		byte[] ret = null;
		if (device == null) {
			lastError = (GENIE_CRYPTO_ERROR_NOTINITIALIZED);
		} else {
			ret = device.transformFinal();
		}
		return ret;
	}

}
