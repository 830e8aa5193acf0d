package com.calvoria.cololight_pair_plugin.third.espressif.provision.security;

/**
 * Handshake requests come from getNextRequestInSession, fed the previous device response; encrypt
 * handles outgoing request data, decrypt incoming response data.
 */
public interface Security {

    /**
     * @return next request data to be sent to device in the security handshake session.
     */
    byte[] getNextRequestInSession(byte[] previousResponse);

    /**
     * Encrypt transport layer request data.
     *
     * @param clearData data to encrypt.
     */
    byte[] encrypt(byte[] clearData);

    /**
     * Decrypt transport layer response data.
     *
     * @param cipherData data to decrypt.
     */
    byte[] decrypt(byte[] cipherData);
}
