/*
 * Reads the MAC addresses of the wired, Wi-Fi and Bluetooth interfaces, each through a chain of
 * fallbacks. Each public getter calls a primary reader and moves to the next source only while the
 * result is still empty. The sources are sysfs address files, NetworkInterface lookups by port
 * name, WifiManager connection info, and BluetoothAdapter, either through reflection or through
 * its public getter. The readers swallow failures and return an empty string or null, so callers
 * must treat both as unknown.
 */
package com.zalnera.sdk.pplibrary.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.sdk.pplibrary.common.PpSdkConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * mac地址的工具类
 */
public class MACUtils {
  public static final String TAG = "MACUtils";


    //-------------------- 获取MAC地址的常量  --------------------------
    public static final String FILE_WRIED = "/sys/class/net/eth0/address";
    public static final String FILE_WIFI = "/sys/class/net/wlan0/address";
    public static final String PORT_WIFI = "wlan0";
    public static final String PORT_WIRED = "eth0";

  /**
   * 获取自身设备的以太网mac地址或者net地址<p>
   * 默认先从文件中读取mac地址,如果失败则尝试从具体的网络端口中读取mac地址
   *
   * @return mac地址
   */
  public static String getWriedMac() {
    String mac = null;
    // 首先从文件中读取mac地址
    mac = readMacFromFile(FILE_WRIED);
    // 如果从文件中读取mac地址失败,则尝试从具体的网络端口中读取mac地址
    if (TextUtils.isEmpty(mac)) {
      // If both sources fail, the result is "" from the file reader or null from the port reader.
      mac = readMacFromPort(PORT_WIRED);
    }

    return mac;
  }


  /**
   * 获取本地wifi地址<p>
   * 默认通过系统提供的wifi硬件接口读取mac地址, 如果失败,则尝试从文件中读取mac地址<p>
   * 如果还是读取失败, 则尝试从具体的网络端口中读取mac地址
   *
   * @return mac地址
   */
  public static String getWiFiMac() {
    // Three sources are tried in order, and each later one runs only while the result is still
    // empty, so the first non-empty value wins. The placeholder that Android 6 and later give
    // for the Wi-Fi address counts as empty.
    String mac = null;
    // 首先从wifi硬件接口信息读取mac地址
    mac = readWifiMacAddress();
    if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
      // 如果wifi接口中读取mac地址失败,则尝试从文件中读取mac地址
      mac = readMacFromFile(FILE_WIFI);
    }

    if (TextUtils.isEmpty(mac)) {
      // 如果从文件中读取mac地址失败,则尝试从具体的网络端口中读取mac地址
      mac = readMacFromPort(PORT_WIFI);
    }

    return mac;
  }

  /**
   * 获取本地的蓝牙地址<p>
   * 首选通过反射从蓝牙服务中读取,如果失败则尝试通过BluetoothAdapter读取
   */
  public static String getBluetoothMac() {
    String mac = null;
    // 首先通过反射从蓝牙服务读取mac地址
    mac = readBtMacAddressForM();
    // The adapter getter runs only when reflection gave null or an empty string.
    if(TextUtils.isEmpty(mac)){
      // 失败则通过BluetoothAdapter读取mac地址
      mac = readBtMacAddress();
    }
    return mac;
  }


  /**
   * 从文件中读取mac地址<p>
   * 默认的以太网的存放文件位置:/sys/class/net/eth0/address <p> 默认的wifi的存放文件位置:
   * /sys/class/net/wlan0/address
   *
   * @param filePath mac地址保存的文件路径
   *
   * @return 本地设备的mac地址
   */
  public static String readMacFromFile(String filePath) {
    String mac = "";
    File file = new File(filePath);
    FileInputStream inputStream = null;
    BufferedReader reader = null;
    try {
      inputStream = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
      // A missing or empty file throws here, because readLine returns null and replaceAll is then
      // called on it. The catch turns that into "". All spaces are stripped from the first line.
      String tmp = reader.readLine().replaceAll(" ", "");
      String tmptmp = tmp;
      tmp = tmp.replaceAll("-", "");
      tmp = tmp.replaceAll(":", "");
      // Separators are removed only for this test. So "00:00:00:00:00:00" counts as unreadable and
      // gives "", while a real address is returned with its original separators.
      if (tmp.matches("0*")) {
        mac = "";
        return mac;
      }
      mac = tmptmp;
      return mac;
    } catch (Exception e) {
      mac = "";
      return mac;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
          reader.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * 从网络端口中读取本机的mac地址<p>
   * 以太网的端口名为eth0,Wifi的端口为wlan0
   *
   * @param port 指定的网络端口号
   *
   * @return 本地设备的mac地址
   */
  public static String readMacFromPort(String port) {
    String macSerial = null;
    try {
      List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface nif : all) {
        // Names are compared without regard to case. The first matching interface decides the
        // result, and null is returned if none matches or if it has no hardware address.
        if (!nif.getName().equalsIgnoreCase(port)) {
          continue;
        }

        byte[] macBytes = nif.getHardwareAddress();
        if (macBytes == null) {
          return null;
        }

        StringBuilder res1 = new StringBuilder();
        for (byte b : macBytes) {
          // Formatter prints a negative byte as unsigned. For example, bytes {0x00, 0x1A, -1}
          // build "00:1A:FF:", and the trailing colon is then dropped to give "00:1A:FF".
          res1.append(String.format("%02X:", b));
        }

        if (res1.length() > 0) {
          res1.deleteCharAt(res1.length() - 1);
        }
        return res1.toString();
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return macSerial;
  }


  /**
   * 读取蓝牙的mac地址
   */
  public static String readBtMacAddress() {
    String address = "";
    try {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

      // With no Bluetooth adapter on the device, the empty string is returned.
      if (adapter != null) {
        adapter.isEnabled();
        address = adapter.getAddress();
      }
    } catch (Exception e) {
      Log.e("BlueTooth", "readBtMacAddress  Exception!", e);
    }
    return address;
  }

  /**
   * 读取wifi mac地址
   *
   * @return  返回本机的无线wifi 的mac地址
   */
  public static String readWifiMacAddress() {
    String address = "";
    Context context = PpSdkConfig.application;
    try {
      // Uses the application context from PpSdkConfig. Any exception leaves the empty string.
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wInfo = wifiManager.getConnectionInfo();
      address = wInfo.getMacAddress();
    } catch (Exception ex) {
    }
    return address;
  }


  /**
   * 6.0以上蓝牙地址读取不到，可以通过反射实现
   *
   * @return bluetooth mac address.
   */
  public static String readBtMacAddressForM() {

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    try {
      // Reads the adapter's private mService field and invokes getAddress, looked up on the
      // field's declared type, on that object. A null adapter, a missing field or method, or a
      // failing call is logged and gives "".
      Field mServiceField = adapter.getClass().getDeclaredField("mService");
      mServiceField.setAccessible(true);

      Class<?> btManagerService = mServiceField.getType();
      Method address = btManagerService.getDeclaredMethod("getAddress");
      address.setAccessible(true);
      String macAddress = (String) address.invoke(mServiceField.get(adapter));
      return macAddress;
    } catch (Exception e) {
      Log.e(TAG,"Failed to get bluetooth mac address for above android 6.0.");
    }
    return "";
  }
}
