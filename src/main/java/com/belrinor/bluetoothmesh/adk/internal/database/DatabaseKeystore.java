/*
 * Encrypts and decrypts database text with an AES key kept in the Android keystore under a fixed
 * alias, creating the key on first use. Encryption outputs the Base64 ciphertext, a separator,
 * then the Base64 IV; decryption splits on the separator and reuses that IV. A single Cipher
 * instance is reinitialised on every call.
 */
package com.belrinor.bluetoothmesh.adk.internal.database;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DatabaseKeystore {
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String ALIAS = "BluetoothMeshDatabase";
    /**
     * Base64 in DEFAULT mode uses only letters, digits, '+', '/', '=' and newlines, so this
     * separator cannot occur inside either encoded part.
     */
    private static final String CIPHER_IV_SEPARATOR = "-_-";

    private final KeyStore keyStore;
    private final Cipher cipher;

    public DatabaseKeystore() throws DatabaseException {
        try {
            keyStore = KeyStore.getInstance(PROVIDER);
            // For the Android keystore provider, loading with null reads its existing entries; no
            // file or password is involved.
            keyStore.load(null);

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            // Makes sure the key exists before any encrypt or decrypt call.
            if(getKey() == null) {
                createKey();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | NoSuchPaddingException | IOException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Reloads the store and returns the stored key, or generates one under the alias when the
     * entry is missing, so every call gets a key.
     */
    private SecretKey getKey() throws DatabaseException {
        try {
            keyStore.load(null);
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null);
            if (secretKeyEntry != null) {
                return secretKeyEntry.getSecretKey();
            } else {
                return createKey();
            }
        } catch (IOException | InvalidAlgorithmParameterException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException | KeyStoreException | UnrecoverableEntryException e) {
            throw new DatabaseException(e);
        }
    }

    private SecretKey createKey() throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
        // The key allows only CBC with PKCS7 padding, which matches the cipher transformation set
        // in the constructor; a different mode or padding there would fail at init.
        keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return keyGenerator.generateKey();
    }

    String encryptBytes(byte[] bytes) throws DatabaseException {
        try {
            // No IV is passed, so the cipher chooses one during init; getIV reads it back below.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());

            byte[] codedBytes = cipher.doFinal(bytes);
            String encodedTextBase64 = Base64.encodeToString(codedBytes, Base64.DEFAULT);
            String iv = Base64.encodeToString(cipher.getIV(), Base64.DEFAULT);

            return encodedTextBase64 + CIPHER_IV_SEPARATOR + iv;
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {
            throw new DatabaseException(e);
        }
    }

    String encryptString(String string) throws DatabaseException {
        byte[] bytesOfPlainText = string.getBytes(StandardCharsets.UTF_8);
        return encryptBytes(bytesOfPlainText);
    }

    byte[] decryptBytes(String stringToDecode) throws DatabaseException {
        try {
            // Index 0 must be the ciphertext and index 1 the IV, the order encryptBytes writes.
            // Input without the separator fails with an array index error, not a
            // DatabaseException.
            String[] encAndIv = stringToDecode.split(CIPHER_IV_SEPARATOR);

            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(Base64.decode(encAndIv[1], Base64.DEFAULT)));
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encAndIv[0], Base64.DEFAULT));
            return decryptedBytes;
        } catch (InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {
            throw new DatabaseException(e);
        }
    }

    String decryptString(String stringToDecode) throws DatabaseException {
        return new String(decryptBytes(stringToDecode));
    }

}
