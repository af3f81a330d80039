package cn.calravel.hkbger.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods for verifying purchase signatures on the device.
 */
public class Security {
	public static final String TAG = "GoogleIap/Security";
	/**
	 * Changing either algorithm makes every signature produced the current way fail to verify.
	 */
	public static final String KEY_FACTORY_ALGORITHM = "RSA";
	public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 *
	 * @param encodedPublicKey Base64-encoded public key
	 * @throws IOException
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
		try {
			// Malformed Base64 throws an unchecked IllegalArgumentException here. Only
			// InvalidKeySpecException is turned into IOException.
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding of the key.
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			String msg = "Invalid key specification: " + e;
			BgerLogHelper.dq(TAG + msg);
			throw new IOException(msg);
		}
	}

	/**
	 * Verifies that the signature from the server matches the computed
	 * signature on the data.  Returns true if the data is correctly signed.
	 *
	 * @param publicKey   public key associated with the developer account
	 * @param signedData  signed data from server
	 * @param signature   server signature
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		byte[] signatureBytes;
		try {
			// A malformed signature string yields false rather than an exception.
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			BgerLogHelper.dq(TAG + "Base64 decoding failed.");
			return false;
		}
		Signature sig;
		try {
			sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// getBytes uses the platform default charset, UTF-8 on Android, so the server must
			// sign the same UTF-8 bytes.
			sig.update(signedData.getBytes());
			if (!sig.verify(signatureBytes)) {
				BgerLogHelper.dq(TAG + "Signature verification failed.");
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			BgerLogHelper.dq(TAG + "Invalid key specification.");
		} catch (SignatureException e) {
			BgerLogHelper.dq(TAG + "Signature exception.");
		}
		// Reached after an invalid key or a signature exception; both count as not verified.
		return false;
	}

	/**
	 * Verifies that the purchase is signed with license public key.
	 *
	 * @param signedData 签名数据
	 * @param base64PublicKey 公钥（Base64）
	 * @param signature 签名
	 * @return Boolean
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException{
		// Null or empty inputs return false before any parsing. A bad key still throws IOException
		// from generatePublicKey.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
			Log.w(TAG, "购买验证失败,数据丢失");
			return false;
		}
		PublicKey key = generatePublicKey(base64PublicKey);
		return verify(key, signedData, signature);
	}
}
