/*
 * Provides an MD5 hex digest and 3DES decryption of hex text. Failures during the work become
 * AppException code 1000, while the null and empty-input checks use AppException's single-argument
 * form. aesDecrypt always throws.
 */
package cn.ixvatia.framework.helper.secure;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.lang.HmeByteHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密辅助类
 *
 */
public class HmeSecureHelper {

	private static final String DES3_ALGORITHM = "DESede";
	/**
	 * Decryption only succeeds on text encrypted with this same transformation. doFinal checks and
	 * removes the PKCS5 padding, so a wrong key usually shows up as a padding failure.
	 */
	private static final String DES3_TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	/**
	 * Three 8-byte DES keys; fitDes3Key always produces exactly this many bytes.
	 */
	private static final int DES3_KEY_LENGTH = 24;

	/**
	 * MD5摘要
	 * 
	 * @param value
	 * @return 32 upper-case hex characters of the MD5 of the UTF-8 bytes, so "admin" gives
	 *         21232F297A57A5A743894A0E4A801FC3. A null value throws.
	 */
	public static String md5(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return HmeByteHelper.bytesToHexString(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this does not happen in practice.
			throw new AppException(1000, "MD5 is not available", e);
		}
	}

	/**
	 * 3DES解密
	 * 
	 * @param value hex text (either case) of the DESede/ECB/PKCS5Padding cipher bytes
	 * @param key   fitted to 24 bytes by repeating it, so an 8-byte key k is used as k k k, which
	 *              makes 3DES act as single DES; a key longer than 24 bytes is cut to 24
	 * @return the plain text, read as UTF-8
	 * @throws AppException when the value is not hex, the key is empty or decryption fails (wrong
	 *                      key or damaged value)
	 */
	public static String des3Decrypt(String value, byte[] key) {
		if (value == null) {
			throw new AppException("3DES decrypt error: value is null");
		}
		if (key == null || key.length == 0) {
			throw new AppException("3DES decrypt error: key is empty");
		}
		try {
			Cipher cipher = Cipher.getInstance(DES3_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fitDes3Key(key), DES3_ALGORITHM));
			// trim drops surrounding whitespace before parseHex, which throws on odd length or
			// non-hex digits. That failure is caught below like a decryption error.
			return new String(cipher.doFinal(HexFormat.of().parseHex(value.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Every failure, including a missing cipher, a bad key or bad padding, becomes
			// AppException code 1000 with the underlying message appended.
			throw new AppException(1000, "3DES decrypt error: " + e.getMessage(), e);
		}
	}

	/**
	 * Deliberately refuses: the only caller passes the mail account stored encrypted in
	 * HmeAppParamerter, and that account is not decoded by this code base. Callers that need to
	 * send mail must pass their own credentials to the HmeEmailHelper.sendMail overloads that take
	 * username and password.
	 * 
	 * @throws AppException always
	 */
	public static String aesDecrypt(String value, String key) {
		throw new AppException("aesDecrypt refused: the stored mail account (HmeAppParamerter.Email_Username/Email_Password) is not decoded here, "
				+ "pass the mail username and password to HmeEmailHelper.sendMail(host, port, username, password, ...)");
	}

	/**
	 * Cycles through the key with i % key.length, so a 16-byte key k1 k2 gives k1 k2 k1, the
	 * two-key 3DES layout. The key must be non-empty or the modulo divides by zero, which
	 * des3Decrypt checks first.
	 */
	private static byte[] fitDes3Key(byte[] key) {
		byte[] fitted = new byte[DES3_KEY_LENGTH];
		for (int i = 0; i < DES3_KEY_LENGTH; i++) {
			fitted[i] = key[i % key.length];
		}
		return fitted;
	}
}
