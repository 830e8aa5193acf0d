/*
 * Queries one package's info from the store's developer API. query builds RequestData as JSON and
 * hashes that exact text with MD5. It wraps the hex hash and the password in a SIG object and
 * encrypts SIG with the RSA key from an X.509 certificate file. It then posts both as form fields
 * through the shared HTTPNetwork client.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Xiaomi store's developer API: the query of a package's info.
 */
object MiUtils {
    private const val QUERY_URL = "https://api.developer.xiaomi.com/devupload/dev/query"

    /**
     * Posts RequestData (userName, packageName) and SIG, which holds the password and the MD5 of
     * RequestData, encrypted with the public key of the certificate at filePath. Returns the
     * reply's JSON text ("result" 0 and "packageInfo" on success), or null on a failed request.
     */
    fun query(userName: String, password: String, packageName: String, filePath: String): String? {
        val requestData = JSONObject().put("userName", userName).put("packageName", packageName).toString()
        // The hash covers the very string sent as RequestData, so the two must stay identical;
        // rebuilding the JSON in between would break the match.
        val hash = JSONObject().put("name", "RequestData").put("hash", hex(md5(requestData)))
        val sig = JSONObject().put("sig", JSONArray().put(hash)).put("password", password).toString()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("RequestData", requestData)
            .addFormDataPart("SIG", encrypt(sig, filePath))
            .build()
        // use closes the response on every path. A non-2xx reply yields null, while I/O failures
        // throw.
        HTTPNetwork.getInstance().execute(Request.Builder().url(QUERY_URL).post(body).build()).use {
            return if (it.isSuccessful) it.body?.string() else null
        }
    }

    private fun md5(text: String): ByteArray {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
    }

    /** RSA with PKCS#1 padding, block by block, as hex. */
    private fun encrypt(text: String, certificatePath: String): String {
        val key = FileInputStream(certificatePath).use {
            CertificateFactory.getInstance("X.509").generateCertificate(it).publicKey as RSAPublicKey
        }
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 padding takes 11 bytes of each block. A 2048-bit key gives 256 − 11 = 245
        // plaintext bytes per block, so a 500-byte SIG is split into 245, 245 and 10 bytes, each
        // encrypted to 256 bytes. Empty text yields an empty string.
        val block = key.modulus.bitLength() / 8 - 11
        val data = text.toByteArray(Charsets.UTF_8)
        val out = ByteArrayOutputStream()
        for (i in data.indices step block) {
            out.write(cipher.doFinal(data, i, minOf(block, data.size - i)))
        }
        return hex(out.toByteArray())
    }

    private fun hex(bytes: ByteArray): String {
        // Formats each byte as two lowercase digits, with negative bytes taken as unsigned, so -1
        // becomes ff.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
