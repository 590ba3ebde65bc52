/*
 * Builds an AES/CBC/PKCS7 cipher tied to an Android Keystore key that needs user authentication,
 * and wraps it in a FingerprintManager.CryptoObject for a fingerprint scan. init runs the steps in
 * a fixed order: get the keystore and key generator, generate the key under a fixed alias, create
 * the cipher and crypto object, then initialise the cipher for encryption with the stored key. A
 * failure in any step is printed and reported as false. getCryptoObject reads a lateinit field, so
 * calling it before init has passed setupCipher throws.
 */
package com.elvevel.smarthr.module.authentication

import android.app.Activity
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class FingerprintAuthManager(context: Context, activity: Activity) {

    private lateinit var keyStore: KeyStore
    private lateinit var keyGenerator : KeyGenerator
    private lateinit var cipher: Cipher
    private lateinit var cryptoObject: FingerprintManager.CryptoObject

    companion object {
        private var ANDROID_KEY_STORE = "AndroidKeyStore"
        private var KEY_NAME_NOT_INVALIDATED = "key_not_invalidated"
    }

    /**
     * Returns true only if all four steps finish; any Exception, including the RuntimeException
     * wrappers thrown below, gives false. The order is required: createKey and initCipher use the
     * keyStore and keyGenerator set by the first step, and initCipher initialises the cipher made
     * by setupCipher.
     */
    fun init(): Boolean {
        try {
            setupKeyStoreAndKeyGenerator()
            createKey(KEY_NAME_NOT_INVALIDATED, false)
            setupCipher()
            initCipher()
            return true
        } catch (t: Exception) {
            t.printStackTrace()
            return false
        }

    }

    private fun setupKeyStoreAndKeyGenerator() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to get an instance of KeyStore", e)
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        } catch (e: Exception) {
            when (e) {
                is NoSuchAlgorithmException,
                is NoSuchProviderException ->throw RuntimeException("Failed to get an instance of KeyGenerator", e)
                else -> throw e
            }
        }
    }

    /**
     * Generates an AES key under keyName that can be used only after the user authenticates. Its
     * CBC block mode and PKCS7 padding must match the transformation in setupCipher, or
     * cipher.init fails. The listed checked exceptions are wrapped in RuntimeException and all
     * others are rethrown unchanged.
     */
    fun createKey(keyName: String, invalidatedByBiometricEnrollment: Boolean) {
        try {
            // The AndroidKeyStore must be loaded before use; null means no input stream and no
            // password.
            keyStore.load(null)
            val builder = KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)

            keyGenerator.init(builder.build())
            keyGenerator.generateKey()
        } catch (exc: Exception) {
            when (exc) {
                is NoSuchAlgorithmException,
                is InvalidAlgorithmParameterException,
                is CertificateException,
                is IOException -> throw RuntimeException(exc)
                else -> throw exc
            }
        }
    }

    private fun setupCipher() {
        try {
            // With the platform constants this is the transformation "AES/CBC/PKCS7Padding".
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // The crypto object holds this same cipher instance, so the init in initCipher also
            // applies to what getCryptoObject returns.
            cryptoObject = FingerprintManager.CryptoObject(cipher)
        } catch (exc: Exception) {
            when (exc) {
                is NoSuchAlgorithmException,
                is NoSuchPaddingException-> throw RuntimeException("Failed to get an instance of Cipher", exc)
                else -> throw exc
            }
        }
    }

    private fun initCipher() {
        try {
            keyStore.load(null)
            // If no key exists under the alias, getKey returns null and the cast throws an
            // exception that is not in the list below, so it is rethrown as is and init returns
            // false.
            val key = keyStore.getKey(KEY_NAME_NOT_INVALIDATED, null) as SecretKey
            // No IV is passed, so in encrypt mode the cipher creates its own. Because the key
            // requires authentication, the cipher can be used only after a fingerprint scan made
            // with the crypto object.
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } catch (exc: Exception) {
            when (exc) {
                is KeyPermanentlyInvalidatedException,
                is KeyStoreException,
                is CertificateException,
                is UnrecoverableKeyException,
                is IOException,
                is NoSuchAlgorithmException,
                is InvalidKeyException -> throw RuntimeException("Failed to init Cipher", exc)
                else -> throw exc
            }
        }
    }

    fun getCryptoObject(): FingerprintManager.CryptoObject {
        return cryptoObject
    }
}
