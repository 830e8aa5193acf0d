// Stand-in for a BLE light of the pairing plugin (stubs/host), on Robolectric's Bluetooth shadows
// (a standin.devices.BluetoothPeripheral). While in range it is heard by each LE scan, once when
// the scan starts or the light comes into range (standin.devices.mesh.ShadowLampScanner),
// advertising flags, the primary service UUID of its type (mask 1, 2, 4 or 8) and its name. A GATT
// to it (connectGatt) comes up connected a moment later and serves
//   - the primary service of its type with a write, a notify (with its client configuration
//     descriptor) and a read characteristic;
//   - device information (0x180A): serial number (0x2A25), its UUID; software revision (0x2A28).
// Each message written to the write characteristic, framed [length][0][message], is answered once
// notifications are on: the answer, framed the same way, is put in the read characteristic and
// the notify characteristic is notified with the flag 0x01 (an answer waits to be read). The
// lights' own command set is not rebuilt: the answer is the message itself. The light works on
// the main looper, so that Robolectric ends it with the test; as Android's Bluetooth stack, it
// calls the app's GATT callbacks later, not inside the app's own call, and not once the GATT is
// closed.
package standin.devices.pairing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;

import standin.devices.BluetoothPeripheral;
import standin.devices.mesh.ShadowLampGatt;
import standin.devices.mesh.ShadowLampScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BleLight implements BluetoothPeripheral, AutoCloseable {
    private static final String[] PRIMARY_SERVICES = {"ec963a75-839c-4986-a0e5-b130491c5552",
            "ec963a75-839c-4986-a0e5-b130496d6978", "ec963a75-839c-4986-a0e5-b13049646d78",
            "ec963a75-839c-4986-a0e5-b1706c75736c"};
    private static final UUID WRITE = UUID.fromString("AC7BC836-6B69-74B6-D64C-451CC52B476E");
    private static final UUID READ = UUID.fromString("C4C617EA-9421-A2B7-2943-F02C88220111");
    private static final UUID NOTIFY = UUID.fromString("628C711D-334D-0CAA-474C-3E34A6DACD0C");
    private static final UUID CLIENT_CONFIGURATION = bluetoothUuid(0x2902);
    private static final UUID DEVICE_INFORMATION = bluetoothUuid(0x180A);
    private static final UUID SERIAL_NUMBER = bluetoothUuid(0x2A25);
    private static final UUID SOFTWARE_REVISION = bluetoothUuid(0x2A28);
    private static final long RESPONSE_MILLIS = 20;

    public final String address;
    public final int type;
    public final String name;
    public final String uuid;
    public final String softwareVersion;
    private final int rssi;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BluetoothGatt, Link> links = new HashMap<>();
    private boolean inRange = true;

    public BleLight(String address, int type, String name, String uuid, String softwareVersion, int rssi) {
        this.address = address;
        this.type = type;
        this.name = name;
        this.uuid = uuid;
        this.softwareVersion = softwareVersion;
        this.rssi = rssi;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> links.put(gatt, new Link(gatt)));
        BluetoothPeripheral.IN_RANGE.add(this);
        ShadowLampScanner.advertise(this);
    }

    /** Goes out of range: stops advertising and drops its connections. */
    @Override
    public void close() {
        inRange = false;
        BluetoothPeripheral.IN_RANGE.remove(this);
        shadowOf(device).setGattConnectionInterceptor(null);
        for (Link link : links.values()) {
            if (link.shadow.isConnected()) {
                link.shadow.notifyDisconnection(address);
            }
        }
        links.clear();
    }

    @Override
    public void advertiseTo(ShadowLampScanner scanner, ScanCallback callback) {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos());
        if (scanner.hears(callback, result)) {
            // The result is posted to the main looper and dropped if the light has left range or
            // the scan has stopped by then. A light in range is not heard again until advertise or
            // a new scan, unlike a real advertiser, which repeats.
            handler.post(() -> {
                if (inRange && scanner.hears(callback, result)) {
                    // The callback type is always ALL_MATCHES, even when the scan asked for
                    // FIRST_MATCH or MATCH_LOST, and no MATCH_LOST result is ever sent when the
                    // light goes out of range.
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            });
        }
    }

    /** A message written to the write characteristic of a link is answered. */
    @Override
    public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Link link = links.get(gatt);
        if (link != null && characteristic == link.write) {
            link.answer(characteristic.getValue());
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        Link link = links.get(gatt);
        if (link != null && descriptor.getCharacteristic() == link.notify) {
            // Only ENABLE_NOTIFICATION_VALUE turns answers on. Any other value turns them off,
            // including ENABLE_INDICATION_VALUE, so a write of that value stops answers.
            link.notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
    }

    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01); // flags
        out.write(0x06); // LE general discoverable, no BR/EDR
        // The type is read as a single-bit mask: numberOfTrailingZeros maps 1, 2, 4 and 8 to
        // indexes 0 to 3, so a mask with several bits picks the lowest one.
        UUID service = UUID.fromString(PRIMARY_SERVICES[Integer.numberOfTrailingZeros(type)]);
        out.write(17);
        out.write(0x07); // complete list of 128-bit service UUIDs, little-endian
        out.writeBytes(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits()).array());
        byte[] localName = name.getBytes(StandardCharsets.UTF_8);
        out.write(localName.length + 1);
        out.write(0x09); // complete local name
        out.writeBytes(localName);
        return out.toByteArray();
    }

    private static UUID bluetoothUuid(int shortUuid) {
        return new UUID(((long) shortUuid << 32) | 0x1000L, 0x800000805F9B34FBL);
    }

    /**
     * One GATT connection to the light, with services of its own; it sits between the GATT and the
     * app's callback, to call that later.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowLampGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        boolean notifying;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = Shadow.extract(gatt);
            shadow.lamp = BleLight.this;
            app = shadow.getGattCallback();
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            BluetoothGattService primary = new BluetoothGattService(
                    UUID.fromString(PRIMARY_SERVICES[Integer.numberOfTrailingZeros(type)]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            primary.addCharacteristic(write);
            primary.addCharacteristic(read);
            primary.addCharacteristic(notify);
            BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            information.addCharacteristic(readable(SERIAL_NUMBER, uuid));
            information.addCharacteristic(readable(SOFTWARE_REVISION, softwareVersion));
            shadow.addDiscoverableService(primary);
            shadow.addDiscoverableService(information);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(this);
            // The connection comes up after RESPONSE_MILLIS of main-looper time, whatever
            // connectGatt was asked. It never comes up if the light has gone out of range or the
            // GATT was closed in the meantime.
            handler.postDelayed(() -> {
                if (inRange && !shadow.isClosed()) {
                    shadow.notifyConnection(address);
                }
            }, RESPONSE_MILLIS);
        }

        private BluetoothGattCharacteristic readable(UUID characteristic, String value) {
            BluetoothGattCharacteristic readable = new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            readable.setValue(value.getBytes(StandardCharsets.UTF_8));
            return readable;
        }

        private void answer(byte[] frame) {
            // The first byte must equal the message length. Because a Java byte is signed, a frame
            // whose message is longer than 127 bytes never matches and gets no answer. The second
            // byte is not checked.
            if (frame == null || frame.length < 2 || frame[0] != frame.length - 2) {
                return;
            }
            byte[] message = Arrays.copyOfRange(frame, 2, frame.length);
            handler.postDelayed(() -> {
                // Notifications are checked when the answer is due, not when the message was
                // written. A message written before notifications were turned on is still answered
                // if they are on 20 ms later.
                if (!notifying || !shadow.isConnected()) {
                    return;
                }
                byte[] answer = new byte[message.length + 2];
                answer[0] = (byte) message.length;
                System.arraycopy(message, 0, answer, 2, message.length);
                read.setValue(answer);
                byte[] flags = {0x01};
                notify.setValue(flags);
                // The notification goes to the app's callback directly, not through toApp. It is
                // therefore checked only for a connection, not for a closed GATT.
                app.onCharacteristicChanged(gatt, notify, flags);
            }, RESPONSE_MILLIS);
        }

        /** Calls the app's callback as the stack does: later, and not once the GATT is closed. */
        private void toApp(Runnable callback) {
            handler.post(() -> {
                if (!shadow.isClosed()) {
                    callback.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            toApp(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            toApp(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            toApp(() -> app.onCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            toApp(() -> app.onCharacteristicWrite(gatt, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            toApp(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }
    }
}
