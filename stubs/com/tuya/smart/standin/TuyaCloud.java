// Stand-in for the Tuya cloud: the in-memory state (accounts, signed-in user, homes, members, invitations,
// devices and their data points, firmware, pairing tokens, push tokens, purchase requests) that the SDK
// stand-in answers from. Static, for the running process; reset() clears it. Callbacks go through post().
package com.tuya.smart.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class TuyaCloud {
    // Error codes the stand-in answers with
    public static final String NOT_LOGGED_IN = "USER_SESSION_LOSS";
    public static final String WRONG_PASSWORD = "USER_PASSWD_WRONG";
    public static final String NO_PERMISSION = "NO_PERMISSION";
    public static final String HOME_NOT_EXIST = "HOME_NOT_EXIST";
    public static final String USER_NOT_EXIST = "USER_NOT_EXIST";
    public static final String MEMBER_EXIST = "MEMBER_ALREADY_EXIST";
    public static final String MEMBER_NOT_EXIST = "MEMBER_NOT_EXIST";
    public static final String DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    public static final String DEVICE_OFFLINE = "DEVICE_OFFLINE";
    public static final String NO_NEW_FIRMWARE = "NO_NEW_FIRMWARE";
    public static final String FILE_NOT_EXIST = "FILE_NOT_EXIST";
    // The pairing failure code the app's SearchDeviceFailActivity handles (its message is a JSON array)
    public static final String ACTIVATOR_TOKEN_INVALID = "1007";
    public static final long TOKEN_LIFETIME_MS = 10 * 60 * 1000;
    public static final long OTA_STEP_MS = 500;
    public static final int P2P_TYPE = 4;

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static User current;
    static final Map<Long, Home> homes = new LinkedHashMap<>();
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    static final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    static final Map<String, Map<Integer, UpgradeInfoBean>> firmware = new HashMap<>();
    static final Map<String, List<IOtaListener>> otaListeners = new HashMap<>();
    // token -> {homeId, expiry time in ms}
    static final Map<String, long[]> activatorTokens = new HashMap<>();
    static final List<ITuyaHomeChangeListener> homeListeners = new ArrayList<>();
    // uid -> (provider -> push token)
    static final Map<String, Map<String, String>> pushTokens = new HashMap<>();
    static final List<String[]> purchases = new ArrayList<>();
    static long nextId = 1;

    static class Home {
        long id;
        String name;
        String geoName;
        double lat;
        double lon;
        final List<MemberBean> members = new ArrayList<>();
        final List<DeviceBean> devices = new ArrayList<>();
    }

    private TuyaCloud() {
    }

    public static void reset() {
        users.clear();
        passwords.clear();
        current = null;
        homes.clear();
        devices.clear();
        devListeners.clear();
        firmware.clear();
        otaListeners.clear();
        activatorTokens.clear();
        homeListeners.clear();
        pushTokens.clear();
        purchases.clear();
        nextId = 1;
    }

    // Runs r on the main looper, as the SDK delivers its callbacks.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    // ---- seeding and reading, for runs and tests ----

    // Registers an account (as a first sign-in would) without signing in; returns the existing one if known.
    public static User addUser(String uid, String password) {
        User user = users.get(uid);
        if (user == null) {
            user = new User();
            user.uid = uid;
            users.put(uid, user);
            passwords.put(uid, password);
        }
        return user;
    }

    // The account with that uid (its nickName, mobile, phoneCode, headPic fields may be set directly), or null.
    public static User getUser(String uid) {
        return users.get(uid);
    }

    // The signed-in user, or null.
    public static User currentUser() {
        return current;
    }

    // A new home owned by ownerUid (registered with addUser or a sign-in); the owner's view of it.
    public static HomeBean addHome(String ownerUid, String name) {
        Home home = new Home();
        home.id = nextId++;
        home.name = name;
        home.geoName = "";
        homes.put(home.id, home);
        User owner = users.get(ownerUid);
        MemberBean m = newMember(home, ownerUid, owner == null ? "" : owner.nickName, 2, 2);
        if (isCurrent(ownerUid)) {
            notifyHomes(l -> l.onHomeAdded(home.id));
        }
        return homeView(home, m);
    }

    // Invites uid to the home with role (0 member, 1 admin): a pending membership until processInvitation.
    public static MemberBean inviteMember(long homeId, String uid, int role) {
        Home home = homes.get(homeId);
        User user = users.get(uid);
        MemberBean m = newMember(home, uid, user == null ? "" : user.nickName, role, 1);
        if (isCurrent(uid)) {
            notifyHomes(l -> l.onHomeInvite(homeId, home.name));
        }
        return copy(m);
    }

    // A new camera in the home, with no data points yet (reportDps gives it some).
    public static DeviceBean addDevice(long homeId, String name, boolean online) {
        Home home = homes.get(homeId);
        long n = nextId++;
        DeviceBean d = new DeviceBean();
        d.devId = "dev" + n;
        d.uuid = "uuid" + n;
        d.name = name;
        d.ownerId = String.valueOf(homeId);
        d.isOnline = online;
        d.time = System.currentTimeMillis() / 1000;
        d.skills.put("p2pType", P2P_TYPE);
        d.iconUrl = productIcon();
        devices.put(d.devId, d);
        home.devices.add(d);
        return d;
    }

    // The cloud's picture of the camera product, written once into the app's files as a grey square.
    private static String productIcon() {
        File file = new File(TuyaSdk.getApplication().getFilesDir(), "tuya_product.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return Uri.fromFile(file).toString();
    }

    // The device as the cloud keeps it (getDps() gives its data points), or null.
    public static DeviceBean getDevice(String devId) {
        return devices.get(devId);
    }

    // The device goes on- or offline; its listeners hear of it.
    public static void setOnline(String devId, boolean online) {
        devices.get(devId).isOnline = online;
        forDevListeners(devId, l -> l.onStatusChanged(devId, online));
    }

    // The device reports data points (a JSON object such as {"105":true,"110":1}); its listeners hear of it.
    public static void reportDps(String devId, String json) {
        storeDps(devices.get(devId), json);
        forDevListeners(devId, l -> l.onDpUpdate(devId, json));
    }

    // Gives the device a firmware module (type 0 Wi-Fi module, 9 MCU); newVersion null or equal means up to date.
    public static void setFirmware(String devId, int type, String currentVersion, String newVersion) {
        UpgradeInfoBean b = new UpgradeInfoBean();
        b.type = type;
        b.currentVersion = currentVersion;
        b.version = newVersion == null ? currentVersion : newVersion;
        b.upgradeStatus = b.version.equals(currentVersion) ? 0 : 1;
        firmware.computeIfAbsent(devId, k -> new TreeMap<>()).put(type, b);
        setUpgradeStatus(devId, type, b.upgradeStatus);
    }

    // Time passes: the pairing tokens handed out so far expire before a camera uses them.
    public static void expireActivatorTokens() {
        for (long[] token : activatorTokens.values()) {
            token[1] = 0;
        }
    }

    // provider ("umeng", "fcm", "mi", ...) -> push token registered by that user
    public static Map<String, String> getPushTokens(String uid) {
        Map<String, String> tokens = pushTokens.get(uid);
        return tokens == null ? new HashMap<>() : tokens;
    }

    // Each cloud-storage purchase request as {devId, homeId}
    public static List<String[]> getPurchaseRequests() {
        return purchases;
    }

    public static void recordPurchase(String devId, String homeId) {
        purchases.add(new String[]{devId, homeId});
    }

    // ---- helpers of the stand-in ----

    static boolean isCurrent(String uid) {
        return current != null && current.uid.equals(uid);
    }

    static MemberBean newMember(Home home, String uid, String nickName, int role, int status) {
        MemberBean m = new MemberBean();
        m.memberId = nextId++;
        m.homeId = home.id;
        m.uid = uid;
        m.nickName = nickName;
        m.role = role;
        m.admin = role >= 1;
        m.memberStatus = status;
        home.members.add(m);
        return m;
    }

    static MemberBean member(Home home, String uid) {
        for (MemberBean m : home.members) {
            if (m.uid.equals(uid)) {
                return m;
            }
        }
        return null;
    }

    // The signed-in user's accepted membership of the home, or null.
    static MemberBean currentMember(Home home) {
        MemberBean m = home == null || current == null ? null : member(home, current.uid);
        return m != null && m.memberStatus == 2 ? m : null;
    }

    static MemberBean copy(MemberBean m) {
        MemberBean c = new MemberBean();
        c.memberId = m.memberId;
        c.homeId = m.homeId;
        c.uid = m.uid;
        c.nickName = m.nickName;
        User user = users.get(m.uid);
        c.headPic = user == null ? "" : user.headPic;
        c.role = m.role;
        c.admin = m.admin;
        c.memberStatus = m.memberStatus;
        return c;
    }

    // The home as member m sees it; invitees see no devices.
    static HomeBean homeView(Home home, MemberBean m) {
        HomeBean b = new HomeBean();
        b.homeId = home.id;
        b.name = home.name;
        b.geoName = home.geoName;
        b.lat = home.lat;
        b.lon = home.lon;
        b.role = m.role;
        b.homeStatus = m.memberStatus;
        if (m.memberStatus == 2) {
            b.deviceList.addAll(home.devices);
        }
        return b;
    }

    // Dismisses the home with its devices.
    static void removeHome(Home home) {
        boolean wasMember = current != null && member(home, current.uid) != null;
        homes.remove(home.id);
        for (DeviceBean d : home.devices) {
            removeDevice(d);
        }
        if (wasMember) {
            notifyHomes(l -> l.onHomeRemoved(home.id));
        }
    }

    static void removeDevice(DeviceBean d) {
        devices.remove(d.devId);
        Home home = homes.get(Long.parseLong(d.ownerId));
        if (home != null) {
            home.devices.remove(d);
        }
        forDevListeners(d.devId, l -> l.onRemoved(d.devId));
    }

    static void storeDps(DeviceBean d, String json) {
        // fastjson keeps whole numbers as Integer, as the SDK's own dp cache does
        d.dps.putAll(JSON.parseObject(json));
    }

    static void notifyHomes(Consumer<ITuyaHomeChangeListener> event) {
        for (ITuyaHomeChangeListener l : new ArrayList<>(homeListeners)) {
            post(() -> event.accept(l));
        }
    }

    static List<IDevListener> devListeners(String devId) {
        return devListeners.computeIfAbsent(devId, k -> new ArrayList<>());
    }

    static void forDevListeners(String devId, Consumer<IDevListener> event) {
        for (IDevListener l : new ArrayList<>(devListeners(devId))) {
            post(() -> event.accept(l));
        }
    }

    static List<IOtaListener> otaListeners(String devId) {
        return otaListeners.computeIfAbsent(devId, k -> new ArrayList<>());
    }

    // Keeps the device's upgrade status list (module "wifi" for type 0, "mcu" for type 9) in step.
    static void setUpgradeStatus(String devId, int type, int status) {
        String module = type == 9 ? "mcu" : type == 0 ? "wifi" : String.valueOf(type);
        DeviceBean d = devices.get(devId);
        for (DeviceBean.DevUpgradeStatus s : d.devUpgradeStatus) {
            if (s.module.equals(module)) {
                s.upgradeStatus = status;
                return;
            }
        }
        DeviceBean.DevUpgradeStatus s = new DeviceBean.DevUpgradeStatus();
        s.module = module;
        s.upgradeStatus = status;
        d.devUpgradeStatus.add(s);
    }
}
