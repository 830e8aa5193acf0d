/*
 * Bridges Flutter calls to an Android Bluetooth mesh stack. When the plugin attaches to an engine,
 * it opens a method channel for requests and an event channel whose sink is handed to
 * EventManager. It then stores the application context in a static field and posts mesh
 * initialization to the main looper. Each incoming method call is matched by name, its argument
 * map is type-checked, and the converted values are passed with the Result to the LBMBleMeshMod
 * singleton, which answers the Dart side. The vendor model built during initialization is kept
 * statically so that registerBleMeshSettings can pass it on; until the posted initialization has
 * run, that field is still null.
 */
package com.calvoria.ble_mesh_plugin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;
import com.calvoria.ble_mesh_plugin.ble_mesh.LsTL1CmdVendorModel;
import com.calvoria.ble_mesh_plugin.ble_mesh.manager.EventManager;
import com.belrinor.bluetoothmesh.adk.BluetoothMesh;
import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.configuration.BluetoothMeshConfiguration;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashMap;

/**
 * One instance is the handler for both channels; the state it shares with initBleMesh lives in
 * static fields, so it outlives this instance.
 */
public class BleMeshPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  private static final String TAG = "ble_mesh_plugin";

  /**
   * Assigned in onAttachedToEngine before initialization is posted, then read by initBleMesh and
   * by every onMethodCall to obtain the LBMBleMeshMod singleton. Being static, a later attach to
   * another engine overwrites it.
   */
  private static Context context;

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel methodChannel;
  /**
   * Kept only so onDetachedFromEngine can clear its stream handler; events themselves flow through
   * EventManager, not through this field.
   */
  private EventChannel eventChannel;

  /**
   * Null until the posted initBleMesh runs on the main looper. After that it holds the same model
   * object that was registered with BluetoothMesh.
   */
  private static LocalVendorModel localVendorModel;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or calls never reach
    // onMethodCall.
    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ble_mesh_plugin_method");
    methodChannel.setMethodCallHandler(this);

    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "ble_mesh_plugin_event");
    // Only the sink crosses into native code here; EventManager is what later pushes events to
    // Dart through it.
    eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
      @Override
      public void onListen(Object arguments, EventChannel.EventSink events) {
        // Each time Dart starts listening, the new sink is given to the EventManager singleton.
        EventManager.getInstance().initWithEventSink(events);
      }

      // Nothing is passed to EventManager on cancel, so it is never told here that the Dart
      // listener has gone.
      @Override
      public void onCancel(Object arguments) {

      }
    });

    // Must be set before the post on the next line, because initBleMesh reads this static field
    // when it runs.
    context = flutterPluginBinding.getApplicationContext();
    // Posting defers initialization to a later turn of the main looper, so onAttachedToEngine
    // returns before BluetoothMesh is initialized. Any failure there is only logged and is not
    // reported to Dart.
    new Handler(Looper.getMainLooper()).post(() -> initBleMesh());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // The singleton is fetched on every call with the stored application context, so this line
    // relies on onAttachedToEngine having run.
    LBMBleMeshMod lbmBleMeshMod = LBMBleMeshMod.getInstance(context);
    // Dispatch is an exact, case-sensitive string match against the method name Dart sent; the
    // first matching branch handles the call.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);

    } else if (call.method.equals("getAllNetwork")) {
      // 获取所有网络
      lbmBleMeshMod.getAllNetwork(result);

    } else if (call.method.equals("provisionDevice")) {
      // 添加设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      // With Flutter's standard codec, a Dart int that fits in 32 bits arrives as Integer. A
      // larger value arrives as Long, and a value sent as the string "0" stays a String; both fail
      // the check below.
      Object netKeyIndex = args.get("netKeyIndex");
      // This branch and findNodeExist read the key "bleAddress", while the connection and
      // read/write branches further down read "address".
      Object address = args.get("bleAddress");

      // When a check fails, the handler answers with an error; the same holds for every early
      // return below.
      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(address instanceof String)) {
        // instanceof is false for null, so a missing key is rejected in the same way as a value of
        // the wrong type.
        result.error("INVALID_ARGUMENT", "provisionDevice: missing or wrongly typed argument", null);
        return;
      }

      // The value already passed the String check, so valueOf only changes the static type here.
      String _networkUuid = String.valueOf(networkUuid);
      // This cast cannot throw, because the check above admitted only an Integer.
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _address = String.valueOf(address);

      // The Result is passed on unanswered; LBMBleMeshMod is responsible for replying, possibly
      // later and asynchronously.
      lbmBleMeshMod.provisionDevice(_networkUuid, _netKeyIndex, _address, result);

    } else if (call.method.equals("findNodeExist")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // Only the address identifies the node for this lookup; no network UUID is read.
      Object address = args.get("bleAddress");

      if (!(address instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }
      String _address = String.valueOf(address);

      // Whether the answer is a boolean or a node record is decided inside LBMBleMeshMod, not
      // here.
      lbmBleMeshMod.findNodeExist(_address, result);

    } else if (call.method.equals("removeNode")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      // Nodes are addressed by UUID string plus network UUID, with no netKeyIndex; the group
      // branches below also need netKeyIndex.
      Object nodeUuid = args.get("nodeUuid");

      if (!(networkUuid instanceof String) ||
        !(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      String _nodeUuid = String.valueOf(nodeUuid);

      // Argument checks are identical to removeNodeLocally; any difference between the two calls
      // lies in the LBMBleMeshMod method chosen.
      lbmBleMeshMod.removeNode(_networkUuid, _nodeUuid, result);

    } else if (call.method.equals("removeNodeLocally")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object nodeUuid = args.get("nodeUuid");

      if (!(networkUuid instanceof String) ||
        !(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      String _nodeUuid = String.valueOf(nodeUuid);

      // Same argument shape and validation as removeNode above.
      lbmBleMeshMod.removeNodeLocally(_networkUuid, _nodeUuid, result);

    } else if (call.method.equals("removeGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      // Group addresses are taken as strings, not numbers. An address sent from Dart as an int
      // fails the check below.
      Object groupAddr = args.get("groupAddress");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddr instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _groupAddr = String.valueOf(groupAddr);

      // The Integer is passed as is; the callee may auto-unbox it to an int.
      lbmBleMeshMod.removeGroup(_networkUuid, _netKeyIndex, _groupAddr, result);

    } else if (call.method.equals("removeGroupLocally")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object groupAddr = args.get("groupAddress");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddr instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _groupAddr = String.valueOf(groupAddr);

      // Same three arguments and checks as removeGroup; only the target method differs.
      lbmBleMeshMod.removeGroupLocally(_networkUuid, _netKeyIndex, _groupAddr, result);

    } else if (call.method.equals("setNodeName")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object nodeUuid = args.get("nodeUuid");
      // A name passes as long as it is a String; an empty string "" satisfies instanceof and is
      // forwarded unchanged.
      Object name = args.get("name");

      if (!(networkUuid instanceof String) ||
        !(nodeUuid instanceof String) ||
        !(name instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      String _nodeUuid = String.valueOf(nodeUuid);
      String _name = String.valueOf(name);

      // Validation covers only type, so length or content rules for names, if any, are enforced
      // downstream.
      lbmBleMeshMod.setNodeName(_networkUuid, _nodeUuid, _name, result);

    } else if (call.method.equals("setGroupName")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object groupAddress = args.get("groupAddress");
      // All four values are required here: a group is identified by network UUID, key index and
      // address together.
      Object name = args.get("name");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddress instanceof String) ||
        !(name instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _groupAddress = String.valueOf(groupAddress);
      String _name = String.valueOf(name);

      // Argument order in this call is network, key index, group address, then name, matching the
      // extraction order above.
      lbmBleMeshMod.setGroupName(_networkUuid, _netKeyIndex, _groupAddress, _name, result);

    } else if (call.method.equals("bindNodeToGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object nodeUuid = args.get("nodeUuid");
      // The check below tests groupAddress before nodeUuid, but all four must pass, so the order
      // of checks changes nothing.
      Object groupAddress = args.get("groupAddress");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddress instanceof String) ||
        !(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _nodeUuid = String.valueOf(nodeUuid);
      String _groupAddress = String.valueOf(groupAddress);

      // The node UUID comes before the group address in this call, which differs from the order of
      // the checks above.
      lbmBleMeshMod.bindNodeToGroup(_networkUuid, _netKeyIndex, _nodeUuid, _groupAddress, result);

    } else if (call.method.equals("bindModelToGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object nodeUuid = args.get("nodeUuid");
      // Takes the same four arguments as bindNodeToGroup; what is bound is decided by the
      // LBMBleMeshMod method.
      Object groupAddress = args.get("groupAddress");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddress instanceof String) ||
        !(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _nodeUuid = String.valueOf(nodeUuid);
      String _groupAddress = String.valueOf(groupAddress);

      // Argument order matches bindNodeToGroup exactly.
      lbmBleMeshMod.bindModelToGroup(_networkUuid, _netKeyIndex, _nodeUuid, _groupAddress, result);

    } else if (call.method.equals("unbindNodeFromGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object nodeUuid = args.get("nodeUuid");
      // Reads the same keys as the bind branches, so Dart can reuse one argument map for binding
      // and unbinding.
      Object groupAddress = args.get("groupAddress");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddress instanceof String) ||
        !(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _nodeUuid = String.valueOf(nodeUuid);
      String _groupAddress = String.valueOf(groupAddress);

      // Same argument order as bindNodeToGroup.
      lbmBleMeshMod.unbindNodeFromGroup(_networkUuid, _netKeyIndex, _nodeUuid, _groupAddress, result);

    } else if (call.method.equals("startScan")) {
      // 开始扫描蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object meshType = args.get("meshType");
      // Read as a raw map; the check below tests only its outer type.
      Object needReconnectDevice = args.get("needReconnectDevice");

      // needReconnectDevice must be a map, and even an empty map passes. A null or missing value
      // is answered with an error.
      if (!(meshType instanceof String) ||
        !(needReconnectDevice instanceof HashMap)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _meshType = String.valueOf(meshType);
      // Raw HashMap: neither the key types nor the value types are checked before it is forwarded.
      HashMap _needReconnectDevice = (HashMap) needReconnectDevice;

      // meshType is forwarded as text; this handler checks only that it is a String, not which
      // values it may take.
      lbmBleMeshMod.startScan(_meshType, _needReconnectDevice, result);

    } else if (call.method.equals("stopScan")) {
      // 停止扫描蓝牙设备
      lbmBleMeshMod.stopScan(result);

    } else if (call.method.equals("directConnectBleDevice")) {
      // 直接连接某个蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // Unlike provisionDevice, this branch uses the key "address".
      Object address = args.get("address");
      Object meshType = args.get("meshType");

      if (!(address instanceof String) || !(meshType instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);
      String _meshType = String.valueOf(meshType);

      // Address comes first and mesh type second in this call, the reverse of how startScan orders
      // its own parameters.
      lbmBleMeshMod.directConnectBleDevice(_address, _meshType, result);

    } else if (call.method.equals("disconnectBleDevice")) {
      // 断开蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object address = args.get("address");

      if (!(address instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);

      // Only the address is needed, so any mesh type given at connect time plays no part here.
      lbmBleMeshMod.disconnectBleDevice(_address, result);

    } else if (call.method.equals("isBleDeviceConnected")) {
      // 获取蓝牙设备是否连接
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object address = args.get("address");

      if (!(address instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);

      // Same validation as disconnectBleDevice; only the target method differs.
      lbmBleMeshMod.isBleDeviceConnected(_address, result);

    } else if (call.method.equals("readDataFormBleDevice")) {
      // 读取蓝牙设备数据
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object address = args.get("address");
      Object service = args.get("serviceUuid");
      // Services and characteristics are passed as UUID strings; their format is not checked here.
      Object characteristic = args.get("characteristicUuid");

      if (!(address instanceof String)
        || !(service instanceof String)
        || !(characteristic instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);
      String _service = String.valueOf(service);
      String _characteristic = String.valueOf(characteristic);

      // Read data comes back through the Result inside LBMBleMeshMod.
      lbmBleMeshMod.readDataFormBleDevice(_address, _service, _characteristic, result);

    } else if (call.method.equals("writeDataToBleDevice")) {
      // 写入数据到蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object address = args.get("address");
      Object serviceUuid = args.get("serviceUuid");
      Object characteristicUuid = args.get("characteristicUuid");
      // The payload travels as a String; any decoding into bytes happens downstream.
      Object payload = args.get("data");
      // writeType must arrive as a Dart double. For example, a Dart int 1 decodes to Integer and
      // is rejected, while 1.0 decodes to Double and passes.
      Object cmd = args.get("writeType");

      if (!(address instanceof String) ||
        !(serviceUuid instanceof String) ||
        !(characteristicUuid instanceof String) ||
        !(payload instanceof String) ||
        !(cmd instanceof Double)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);
      String _serviceUuid = String.valueOf(serviceUuid);
      String _characteristicUuid = String.valueOf(characteristicUuid);
      String _payload = String.valueOf(payload);
      // The cast cannot throw after the Double check; the boxed value is forwarded as is.
      Double _cmd = (Double) cmd;

      lbmBleMeshMod.writeDataToBleDevice(_address, _serviceUuid, _characteristicUuid, _payload, _cmd, result);

    } else if (call.method.equals("writeDataToGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      Object groupAddress = args.get("groupAddress");
      // Group data is a String, like the payload of writeDataToBleDevice, but no write type is
      // read for groups.
      Object data = args.get("data");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(groupAddress instanceof String) ||
        !(data instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;
      String _groupAddress = String.valueOf(groupAddress);
      String _data = String.valueOf(data);

      // Addressing is by network UUID, key index and group address rather than by a device
      // address.
      lbmBleMeshMod.writeDataToGroup(_networkUuid, _netKeyIndex, _groupAddress, _data, result);

    } else if (call.method.equals("startUUIDBroadcast")) {
      // 开启UUID广播
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // The UUID is only type-checked; its format is left to startUUIDBroadcast.
      Object uuid = args.get("uuid");

      if (!(uuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _uuid = String.valueOf(uuid);

      // The same uuid string is expected later by stopUUIDBroadcast.
      lbmBleMeshMod.startUUIDBroadcast(_uuid, result);

    } else if (call.method.equals("stopUUIDBroadcast")) {
      // 关闭UUID广播
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // Takes the same "uuid" key as startUUIDBroadcast.
      Object uuid = args.get("uuid");

      if (!(uuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _uuid = String.valueOf(uuid);

      lbmBleMeshMod.stopUUIDBroadcast(_uuid, result);

    } else if (call.method.equals("getBleDeviceByNodeUUID")) {
      // 根据UUID获取蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // Looks up by node UUID alone, with no network UUID.
      Object nodeUuid = args.get("nodeUuid");

      if (!(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _nodeUuid = String.valueOf(nodeUuid);

      // Result is filled by LBMBleMeshMod.
      lbmBleMeshMod.getBleDeviceByNodeUUID(_nodeUuid, result);

    } else if (call.method.equals("getBleOTAPkgInfo")) {
      // 根据bin文件路径获取bin文件信息
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // The variable is named nodeUuid but holds the value of the "path" key, a file path string.
      Object nodeUuid = args.get("path");

      if (!(nodeUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _nodeUuid = String.valueOf(nodeUuid);

      // The path is forwarded without checking whether the file exists.
      lbmBleMeshMod.getBleOTAPkgInfo(_nodeUuid, result);

    } else if (call.method.equals("upgradeDevice")) {
      // 升级蓝牙设备
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object address = args.get("address");
      // Only path is checked below; address is read but not type-checked.
      Object path = args.get("path");

      if (!(path instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _address = String.valueOf(address);
      String _path = String.valueOf(path);

      // Address and path are forwarded together with the Result.
      lbmBleMeshMod.upgradeDevice(_address, _path, result);

    } else if (call.method.equals("isConnectedSubnet")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      // Same two arguments as connectSubnet.
      Object netKeyIndex = args.get("netKeyIndex");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;

      // Queries connection state for the subnet chosen by network UUID and key index.
      lbmBleMeshMod.isConnectedSubnet(_networkUuid, _netKeyIndex, result);

    } else if (call.method.equals("connectSubnet")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      // Validation is identical to isConnectedSubnet.
      Object netKeyIndex = args.get("netKeyIndex");

      if (!(networkUuid instanceof String) ||
        !(netKeyIndex instanceof Integer)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      Integer _netKeyIndex = (Integer) netKeyIndex;

      // Connection outcome is reported through the Result inside LBMBleMeshMod.
      lbmBleMeshMod.connectSubnet(_networkUuid, _netKeyIndex, result);

    } else if (call.method.equals("createNetwork")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      // A new network needs only a name; no UUID is read, since none exists yet.
      Object name = args.get("name");

      if (!(name instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _name = String.valueOf(name);

      // The callee receives the Result, so any identifier of the new network reaches Dart through
      // it.
      lbmBleMeshMod.createNetwork(_name, result);

    } else if (call.method.equals("createSubnet")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      // A subnet is created under an existing network, so its UUID is required along with the
      // name.
      Object name = args.get("name");

      if (!(networkUuid instanceof String) ||
        !(name instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _networkUuid = String.valueOf(networkUuid);
      String _name = String.valueOf(name);

      // No netKeyIndex is passed, so choosing the key index is left to LBMBleMeshMod.
      lbmBleMeshMod.createSubnet(_networkUuid, _name, result);

    } else if (call.method.equals("createGroup")) {
      HashMap<String, Object> args = (HashMap<String, Object>) call.arguments();
      Object networkUuid = args.get("networkUuid");
      Object netKeyIndex = args.get("netKeyIndex");
      // Checked below in the order name, key index, network; all three must pass.
      Object name = args.get("name");

      if (!(name instanceof String) ||
        !(netKeyIndex instanceof Integer) ||
        !(networkUuid instanceof String)) {
        result.error("INVALID_ARGUMENT", call.method + ": missing or wrongly typed argument", null);
        return;
      }

      String _name = String.valueOf(name);
      // Auto-unboxed to int here, unlike the Integer locals in the other branches. This cannot
      // throw, because the check above rules out null.
      int _netKeyIndex = (Integer) netKeyIndex;
      String _networkUuid = String.valueOf(networkUuid);

      // The call order is network, key index, name, which differs from the check order above.
      lbmBleMeshMod.createGroup(_networkUuid, _netKeyIndex, _name, result);

    } else if (call.method.equals("registerBleMeshSettings")) {
      // 注册蓝牙Mesh配置
      LBMBleMeshMod.registerBleMeshSettings(result, localVendorModel);

    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Detaching unregisters both handlers, but the static context and localVendorModel remain set.
    methodChannel.setMethodCallHandler(null);
    // Clearing the stream handler stops new listens; the sink already held by EventManager is not
    // cleared here.
    eventChannel.setStreamHandler(null);
  }

  /**
   * Builds the one local vendor model, wraps it in a configuration and initializes BluetoothMesh
   * with the stored application context. It runs on the main looper, posted from
   * onAttachedToEngine.
   */
  private static void initBleMesh() {
    // Assigned before initialize is called, so the field holds a model even when initialization
    // throws.
    localVendorModel = new LocalVendorModel(LsTL1CmdVendorModel.VENDOR_MODEL_LS_IDENTIFIER,
      LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER);
    BluetoothMeshConfiguration bluetoothMeshConfiguration
      = new BluetoothMeshConfiguration(Collections.singletonList(localVendorModel));

    try {
      // Relies on the static context set at attach time, before this method was posted.
      BluetoothMesh.initialize(context, bluetoothMeshConfiguration);
      Log.d(TAG, "initBleMesh - success");
    } catch (BluetoothMeshException e) {
      // Failure is only logged and printed; no channel is told, so Dart learns of it only when
      // later calls misbehave.
      Log.d(TAG, "initBleMesh - Exception");
      e.printStackTrace();
    }
  }
}
