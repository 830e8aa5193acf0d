/*
 * Lets an application answer out-of-band provisioning requests by passing a public key or
 * authentication data to the mesh provisioner. Each provide or supply method wraps its provisioner
 * call in a runnable handed to a new MainThreadRunner. Authentication data is first normalised to
 * a 16-byte buffer, or passed as null when the caller gives null. The deprecated and older methods
 * print an ApiException, while the others use runRethrowing and declare BluetoothMeshException.
 * Subclasses implement the ProvisionerOOB callbacks and may override the two display overloads
 * that the deprecated inputOobDisplay feeds.
 */
package com.belrinor.bluetoothmesh.adk.provisioning;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ProvisionerOOBControl implements ProvisionerOOB {

    /**
     * The size of every auth buffer handed to the provisioner, and the largest input length that
     * is accepted.
     */
    public static final int AUTH_DATA_SIZE = 16;

    @Deprecated
    public void providePublicKey(final byte[] uuid, final byte[] publicKey) {
        getMainThreadRunner().run(new Runnable() {
            @Override public void run() {
                try {
                    // A failing call is only printed, and the caller receives no error.
                    getProvisioner().mesh_provisioner_oob_pkey(uuid, publicKey);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void supplyPublicKey(final byte[] uuid, final byte[] publicKey) throws BluetoothMeshException {
        // Makes the same provisioner call as providePublicKey, but through runRethrowing; the
        // method declares BluetoothMeshException instead of printing the ApiException.
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override public void run() throws ApiException {
                getProvisioner().mesh_provisioner_oob_pkey(uuid, publicKey);
            }
        });
    }

    public void provideAuthData(final byte[] uuid, final byte[] data) {
        getMainThreadRunner().run(new Runnable() {
            @Override public void run() {
                byte[] nodeOobData = null;
                if (data != null) {
                    // This check runs inside the runnable, so data longer than 16 bytes is dropped
                    // silently and the provisioner is never called.
                    if (data.length > AUTH_DATA_SIZE) {
                        return;
                    }
                    nodeOobData = new byte[AUTH_DATA_SIZE];
                    // Left-aligned and zero-padded: 3 bytes of data fill indexes 0 to 2, and the
                    // remaining 13 bytes stay zero.
                    System.arraycopy(data, 0, nodeOobData, 0, data.length);
                }
                try {
                    getProvisioner().mesh_provisioner_oob_auth(uuid, nodeOobData);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void provideNumericAuthData(final byte[] uuid, final Integer authNumber) throws BluetoothMeshException {
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override public void run() throws ApiException {
                byte[] nodeOobData = null;
                if (authNumber != null) {
                    // Big-endian with the minimum number of bytes; for example, 1234 = 0x04D2
                    // gives [0x04, 0xD2], so size is 2.
                    final byte[] temp = BigInteger.valueOf(authNumber).toByteArray();
                    int size = temp.length;
                    nodeOobData = new byte[AUTH_DATA_SIZE];
                    // Right-aligned, so 1234 lands in indexes 14 and 15. An int needs at most four
                    // bytes, so the start offset is never below 12 and the copy always fits.
                    System.arraycopy(temp, 0, nodeOobData, AUTH_DATA_SIZE - size, size);

                }
                getProvisioner().mesh_provisioner_oob_auth(uuid, nodeOobData);
            }
        });
    }

    public void provideAlphanumericAuthData(final byte[] uuid, final String authString) throws BluetoothMeshException {
        // These checks run on the caller's thread before anything is scheduled, so bad input
        // throws here instead of being dropped silently.
        if (authString != null) {
            if (authString.getBytes().length > AUTH_DATA_SIZE) {
                throw new BluetoothMeshException("Invalid OOB Auth Data size, max is: " + AUTH_DATA_SIZE);
            }
            // Requires at least one character, all uppercase A to Z or digits; "AB12" passes,
            // while "ab1" and the empty string throw.
            Pattern pattern = Pattern.compile("^[A-Z0-9]+$");
            Matcher matcher = pattern.matcher(authString);
            if (!matcher.matches()) {
                throw new BluetoothMeshException("Invalid OOB Auth Data format");
            }
        }
        getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
            @Override public void run() throws ApiException {
                byte[] nodeOobData = null;
                if (authString != null) {
                    nodeOobData = new byte[AUTH_DATA_SIZE];
                    byte[] bytes = authString.getBytes();
                    // Left-aligned like provideAuthData: "AB12" fills indexes 0 to 3 and leaves 12
                    // zero bytes after them.
                    System.arraycopy(bytes, 0, nodeOobData, 0, bytes.length);
                }
                getProvisioner().mesh_provisioner_oob_auth(uuid, nodeOobData);
            }
        });
    }

    @Override
    public void inputOobDisplay(byte[] oobDeviceUuid, final INPUT_ACTIONS inputAction, int inputSize, byte[] authData) {
        // ALPHA goes to the string overload; PUSH, TWIST and NUMERIC all go to the numeric
        // overload along with the action.
        switch (inputAction) {
            case ALPHA:
                inputOobDisplay(oobDeviceUuid, convertAuthDataToAlphanumeric(authData));
                break;
            case PUSH:
            case TWIST:
            case NUMERIC:
                inputOobDisplay(oobDeviceUuid, inputAction, convertAuthDataToNumeric(authData));
                break;
        }
    }

    /**
     * Empty by default; a subclass overrides it to show the number that the user must enter.
     */
    public void inputOobDisplay(byte[] oobDeviceUuid, INPUT_ACTIONS inputAction, int authNumber) {}

    /**
     * Empty by default; a subclass overrides it to show the string that the user must enter.
     */
    public void inputOobDisplay(byte[] oobDeviceUuid, String authString) {}

    MainThreadRunner getMainThreadRunner() {
        // Returns a new runner on each call; the method is package-private, so a subclass in this
        // package can replace it.
        return new MainThreadRunner();
    }

    Provisioner getProvisioner() {
        // Looks up the provisioner through the singleton on every call rather than caching it.
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    private int convertAuthDataToNumeric(byte[] authData) {
        // Reads the bytes as a big-endian two's-complement number, and intValue keeps its low 32
        // bits; for example, 14 zero bytes followed by 0x04, 0xD2 give 1234.
        BigInteger value = new BigInteger(authData);
        return value.intValue();
    }

    private String convertAuthDataToAlphanumeric(byte[] authData) {
        StringBuilder sb = new StringBuilder();

        // Casts each byte to one char, so 0x41 becomes 'A' and the string's length equals
        // authData.length.
        for (byte data : authData) {
            sb.append((char)data);
        }
        return sb.toString();
    }
}
