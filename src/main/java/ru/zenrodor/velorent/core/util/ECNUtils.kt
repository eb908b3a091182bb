/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. A caller first builds a SecretKey from a salt with generateKey, then passes that
 * same key to encryptMsg and decryptMsg. Both methods use the UTF-8 charset held in chars.
 */
package ru.zenrodor.velorent.core.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.InvalidParameterSpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class ECNUtils {
    private val chars : Charset = Charset.forName("UTF-8")

    fun getChars() = chars

    // The AES key is the MD5 hash of the salt.
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun generateKey(salt : String): SecretKey {

        val digest = MessageDigest.getInstance("MD5")
        digest.update(salt.toByteArray(), 0, salt.length)
        // MD5 gives 16 bytes, so SecretKeySpec receives a 128-bit AES key.
        val key = digest.digest()

        return SecretKeySpec(key, "AES")
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, InvalidKeyException::class,
            InvalidParameterSpecException::class, IllegalBlockSizeException::class,
            BadPaddingException::class, UnsupportedEncodingException::class)
    fun encryptMsg(message: String,
                   secret: SecretKey): String {
        // A new Cipher is created on each call, so no cipher state is shared between calls.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secret)
        // With Base64.DEFAULT, long output may contain line breaks, and decryptMsg decodes with
        // the same flag.
        return Base64.encodeToString(cipher.doFinal(message.toByteArray(chars)), Base64.DEFAULT)
    }

    @Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, InvalidParameterSpecException::class,
            InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class,
            IllegalBlockSizeException::class, UnsupportedEncodingException::class)
    fun decryptMsg(cipherText: String,
                   secret: SecretKey): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secret)
        // A wrong key or altered text usually fails the padding check with BadPaddingException
        // instead of returning text.
        val decryptedMsg  = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT))

        return String(decryptedMsg, chars)
    }
}
