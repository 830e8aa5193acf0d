/*
 * Keeps an Android notification that shows up to three smart-home items: scenes and devices with
 * switch outlets. Items come from a "query.QueryWidget" request sent with the stored login info.
 * parseJSONResult turns the reply into Box objects, and refresSubViews rebuilds the RemoteViews on
 * the UI thread and reposts it under one notification id. Each button carries a broadcast with a
 * per-process token. ButtonBroadcastReceiver checks that token and dispatches to DoExecuteAI or
 * DoExecuteLight, which send a command and then call Refresh again, so the notification redraws
 * after each successful action. SetLoginInfo starts or stops this cycle, and doCancelNotification
 * ends it.
 */
package com.calvoria.mslict.notibar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.calvoria.mslict.CommUtils;
import com.calvoria.mslict.mslict;
import com.calvoria.quantum.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds every displayed view as a fresh RemoteViews; the notification is always posted with
 * _mRemoteView, not with this object.
 */
public class NotificationBar extends RemoteViews {

    /**
     * Actions of the row buttons, one per row position; the receiver's filter lists the same three
     * strings.
     */
    private static final String ACTION_BUTTON_STYLE_1 = "Broadcast_item1";
    private static final String ACTION_BUTTON_STYLE_2 = "Broadcast_item2";
    private static final String ACTION_BUTTON_STYLE_3 = "Broadcast_item3";

    /**
     * One id shared by notify and cancel, so each refresh replaces the same notification instead
     * of adding another.
     */
    private static int notifyID = 126;
    /**
     * Indexed by row position in refresSubViews, which is why the item list must never exceed
     * three entries.
     */
    private static final String[] ACTION_BUTTON_ID = {ACTION_BUTTON_STYLE_1, ACTION_BUTTON_STYLE_2, ACTION_BUTTON_STYLE_3};
    private static final String EXTRA_ACTION_TOKEN = "token";
    /**
     * Random per process and put into every button intent; broadcasts that lack this exact value
     * are ignored by the receiver.
     */
    private static final String ACTION_TOKEN = UUID.randomUUID().toString();
    /**
     * Static, so it is shared by all instances; while true, Refresh does nothing until
     * InitializeNoticationBar clears it.
     */
    private static Boolean hasDestroy = false;
    /**
     * Static login map passed to every request; null means logged out and shows the bar without
     * items.
     */
    private static HashMap<String, Object> _loginInfos;

    private final Context mslictInst = mslict.getContext();
    /**
     * Items from the last successful parse; the receiver looks up ids here, so button clicks act
     * on the list that was last drawn.
     */
    private ArrayList<BoxBase> _moList = null;
    private RemoteViews _mRemoteView = null;
    private ButtonBroadcastReceiver _bReceiver;
    /**
     * Grey icons cached by item cls, so each class's image is decoded and converted only once per
     * instance.
     */
    private HashMap<String, Bitmap> _mBitmaps = new HashMap<>();

    private NotificationManager _mNotificationManager = (NotificationManager) mslictInst.getSystemService(Context.NOTIFICATION_SERVICE);

    public NotificationBar(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /**
     * Both "OEMAPP" and "show" must be present in the map, because equals is called on their
     * values; the bar shows only on API 16+ when OEMAPP is not "Y" and show is not "N".
     */
    public static Boolean checkforshow(HashMap<String, Object> d) {
        return !d.get("OEMAPP").equals("Y") && Build.VERSION.SDK_INT >= 16 && !d.get("show").equals("N");
    }


    /**
     * Clears the destroyed flag before the receiver check, so a later login can revive the bar
     * after doCancelNotification even if the receiver already exists.
     */
    public void InitializeNoticationBar() {
        hasDestroy = false;
        if (_bReceiver != null) {
            return;
        }
        _bReceiver = new ButtonBroadcastReceiver();
        IntentFilter bIFilter = new IntentFilter();
        bIFilter.addAction(ACTION_BUTTON_STYLE_1);
        bIFilter.addAction(ACTION_BUTTON_STYLE_2);
        bIFilter.addAction(ACTION_BUTTON_STYLE_3);
        // The receiver is registered only once per instance; the early return above prevents a
        // second registration of the same receiver.
        mslictInst.registerReceiver(_bReceiver, bIFilter);
    }

    /**
     * A map without "uid" counts as logged out; login registers the button receiver, logout
     * unregisters it, and both end in Refresh so the view matches the new state.
     */
    public void SetLoginInfo(HashMap<String, Object> loginInfo) {
        if (loginInfo != null && loginInfo.get("uid") == null) {
            loginInfo = null;
        }
        _loginInfos = loginInfo;
        if (loginInfo != null) {
            InitializeNoticationBar();
        } else if (_bReceiver != null) {
            mslictInst.unregisterReceiver(_bReceiver);
            _bReceiver = null;
        }

        Refresh();
    }

    /**
     * When logged out it draws only the content row with no items; when logged in it sends the
     * widget query and redraws only if the reply is non-null, so a failed request leaves the old
     * view in place.
     */
    public void Refresh() {
        try {
            if (hasDestroy) {
                return;
            }
            if (_loginInfos == null) {
                refresSubViews(null);
            } else {
                HashMap<String, Object> args = new HashMap<>();

                try {

                    JSONObject json = new JSONObject();
                    args.put("method", "query.QueryWidget");
                    args.put("params", json);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The request is wrapped in a one-element JSON array before it is sent.
                String strJson = CommUtils.getJsonCallDesc("query.QueryWidget", "AgtCallA", args, _loginInfos);
                JSONArray TotalJsonArray = new JSONArray();
                TotalJsonArray.put(strJson);

                String str = TotalJsonArray.toString();

                NotiBarHttpRequestAsyncTask task = new NotiBarHttpRequestAsyncTask(str, new NotiBarHttpRequestAsyncTask.IntfOnHttpRequestResult() {

                    @Override
                    public void onResult(String result) {
                        // A non-null reply replaces _moList before drawing, so later clicks
                        // resolve ids against the same list that is shown.
                        if (result != null) {
                            _moList = parseJSONResult(result);
                            refresSubViews(_moList);
                        }

                    }
                });

                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param result json
     * @Description parse json
     * @return ArrayList<BoxBase>
     */
    private ArrayList<BoxBase> parseJSONResult(String result) {

        // Any JSONException abandons the whole reply; items are copied into moArrays only after
        // the loop, so a fault in any element gives an empty list.
        String strStatus = "";
        String strMessage = "";
        ArrayList<BoxBase> moArrays = new ArrayList<>();	// array for final usage
        try {
            JSONObject jsonObject = new JSONObject(result);
            strStatus = jsonObject.getString("status");
            if ("ok".equals(strStatus)){
                strMessage = jsonObject.getString("message");
                // A message under five characters, such as "[]", is treated as having no items.
                if (strMessage == null || strMessage.length() < 5) {
                    return moArrays;
                }

                JSONArray jsonArray = new JSONArray(strMessage);
                ArrayList<BoxBase> moList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BoxBase epObj = null;
                    // Each array element is read as a string and parsed again as its own JSON
                    // object.
                    JSONObject jObject = new JSONObject(jsonArray.getString(i));	// ep json
                    String strCgy = jObject.getString("cgy");
                    String strCls = jObject.getString("cls");

                    // Only "ai" entries of class "scene" and "ep" entries are built; any other
                    // combination leaves epObj null and is skipped.
                    if ("ai".equals(strCgy) && "scene".equals(strCls)) { // ai
                        epObj = new BoxAI();
                        BoxAI boxAI = (BoxAI)epObj;
                        // stat_ts is in seconds, so it is scaled to milliseconds; for example
                        // "1500000000" becomes 1500000000000 ms before formatting in the default
                        // time zone.
                        Date date = new Date(Long.parseLong(jObject.getString("stat_ts")) * 1000);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String dateString = format.format(date);
                        boxAI.tsTitle = dateString;
                    } else if ("ep".equals(strCgy)) {
                        epObj = new BoxEP();
                        BoxEP boxEP = (BoxEP)epObj;
                        boxEP.ioList = new ArrayList<>();
                        // io
                        String dataStr = jObject.getString("data");
                        JSONObject dataJson = new JSONObject(dataStr);

                        String lastTsValue = "";
                        // indexOf == 0 is a prefix test: classes starting with these strings read
                        // only the "P1" entry of data.
                        if (strCls.indexOf("OD_WE_OT1") == 0) {
                            JSONObject onioJSON = new JSONObject(dataJson.getString("P1"));
                            BoxIO boxIO = new BoxIO();
                            boxIO.type = onioJSON.getInt("type");
                            boxIO.value = onioJSON.getInt("v");
                            boxIO.idx = "P1";
                            boxIO.me = jObject.getString("me");
                            boxIO.agtid = jObject.getString("agtid");
                            lastTsValue = onioJSON.getString("valts");
                            boxEP.AddIO(boxIO);
                        }
                        else if (strCls.indexOf("OD_WE_PEL") == 0) {
                            JSONObject onioJSON = new JSONObject(dataJson.getString("P1"));
                            BoxIO boxIO = new BoxIO();
                            boxIO.type = onioJSON.getInt("type");
                            // For this class the switch state comes from the parity of type, not
                            // from "v"; type 129 gives value 1 and type 128 gives value 0.
                            boxIO.value = onioJSON.getInt("type") % 2;
                            boxIO.idx = "P1";
                            boxIO.me = jObject.getString("me");
                            boxIO.agtid = jObject.getString("agtid");
                            lastTsValue = onioJSON.getString("valts");
                            boxEP.AddIO(boxIO);
                        } else {
                            // Other classes take only the outputs named O, O1 to O3 and L1 to L3;
                            // keys come in the order the JSON object yields them, which sets the
                            // order of outlets in the row.
                            Iterator it = dataJson.keys();
                            lastTsValue = "";
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                if (key.equals("O") || key.equals("O1") || key.equals("O2") || key.equals("O3")
                                            || key.equals("L1") || key.equals("L2") || key.equals("L3")) {
                                    JSONObject onioJSON = new JSONObject(dataJson.getString(key));
                                    BoxIO boxIO = new BoxIO();
                                    boxIO.type = onioJSON.getInt("type");
                                    boxIO.value = onioJSON.getInt("v");
                                    boxIO.idx = key;
                                    boxIO.me = jObject.getString("me");
                                    boxIO.agtid = jObject.getString("agtid");
                                    String valts = onioJSON.getString("valts");
                                    // Keeps the largest valts by string comparison, which matches
                                    // numeric order only when the strings have the same number of
                                    // digits.
                                    if (valts.compareTo(lastTsValue) > 0) {
                                        lastTsValue = valts;
                                    }
                                    boxEP.AddIO(boxIO);
                                }
                            }
                        }
                        // 判断boxEP.iolist是否为空
                        if (boxEP.ioList.size() != 0) {
                            // Unlike stat_ts, valts is used directly as milliseconds; this runs
                            // only when at least one output was found, so lastTsValue is not the
                            // empty start value here.
                            Date date = new Date(Long.parseLong(lastTsValue));
                            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String dateString = format.format(date);
                            boxEP.tsTitle = dateString;
                        } else {
                            // 空的不添加
                            epObj = null;
                        }
                    }

                    if (epObj != null) {
                        epObj.id = jObject.getString("id");
                        epObj.cgy = strCgy;
                        epObj.cls = strCls;
                        epObj.agtid = jObject.getString("agtid");
                        // A missing or JSON-null name shows as "--/--", and a missing icon becomes
                        // an empty path, which makes the icon lookup fall back to the class image.
                        if (!jObject.isNull("name")) {
                            epObj.name = jObject.getString("name");
                        } else {
                            epObj.name = "--/--";
                        }
                        epObj.stat = jObject.getInt("stat");
                        if (!jObject.isNull("icon")) {
                            epObj.icon = jObject.getString("icon");
                        } else {
                            epObj.icon = "";
                        }

                        moList.add(epObj);
                    }
                }

                // Keeps only the first three built items, because the view has only three button
                // actions.
                for (int i = 0; i < moList.size(); i++) {
                    if (moArrays.size() >= 3) {
                        break;
                    }
                    moArrays.add(moList.get(i));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moArrays;
    }

    /**
     * Linear search by id over the last parsed list; returns null before the first reply or when
     * the id is no longer listed.
     */
    private BoxBase getMOByID(String id) {
        if (_moList != null) {
            for (int i = 0; i < _moList.size(); i++) {
                if (_moList.get(i).id.equals(id)) {
                    return _moList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * @Description refresh view
     * @return void
     */
    private void refresSubViews(final ArrayList<BoxBase> moList) {

        // The lock only covers posting the Runnable; the view is built later on the UI thread.
        synchronized (this) {
            final mslict mslictInst = mslict.getMslIctInstance();
            mslict.runOnUiThread(mslictInst.mHandler, new Runnable() {
                @Override
                public void run() {
                    // A new root view is created on every refresh, so items from earlier refreshes
                    // never remain.
                    _mRemoteView = new RemoteViews(mslictInst.getPackageName(), R.layout.notibar_main_view);
                    try {

                        // The content row is added first, so it is always the top row, above the
                        // items.
                        _mRemoteView.removeAllViews(R.id.main_view);
                        notificationAddContentItem(_mRemoteView, R.id.main_view, moList);

                        if (moList != null) {
                            for (int i = 0; i < moList.size(); i++) {
                                BoxBase mo = moList.get(i);
                                String cgy = mo.cgy;
                                // i < ACTION_BUTTON_ID.length 上面已经限制数量最多为3个
                                if (cgy.equals("ai")) { // AI
                                    notificationAddSceneItem(_mRemoteView, R.id.main_view, (BoxAI)mo, ACTION_BUTTON_ID[i]);
                                } else if (cgy.equals("ep")) { // 设备
                                    notificationAddLightItem(_mRemoteView, R.id.main_view, (BoxEP)mo, ACTION_BUTTON_ID[i]);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(mslictInst);
                    builder.setContent(_mRemoteView).setPriority(Notification.PRIORITY_DEFAULT);
                    // API 21 and later use a different small icon resource than older versions.
                    if (Build.VERSION.SDK_INT >= 21)
                        builder.setSmallIcon(R.drawable.preview2);
                    else
                        builder.setSmallIcon(R.drawable.preview);
                    final Notification notification = builder.build();
                    // Setting the same view as the expanded content keeps the collapsed and
                    // expanded notification identical.
                    notification.bigContentView = _mRemoteView;
                    _mNotificationManager.notify(notifyID, notification);
                }
            });
        }
    }

    /**
     * Inner class, so it acts on this instance's _moList and login info; the intent's "cgy"
     * chooses the scene or the device handler.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!ACTION_TOKEN.equals(intent.getStringExtra(EXTRA_ACTION_TOKEN))) {
                return;
            }
            String cgy = intent.getStringExtra("cgy");
            if (cgy == null) {
                return;
            }
            String id = intent.getStringExtra("id");
            if (cgy.equals("ai")) {
                DoExecuteAI(id);
            } else if (cgy.equals("ep")) {
                String idx = intent.getStringExtra("idx");
                DoExecuteLight(id, idx);
            }
        }
    }

    /**
     * The flag is set before SetLoginInfo(null), so the Refresh inside it returns at once instead
     * of posting an empty bar just before cancel removes it.
     */
    public void doCancelNotification() {
        hasDestroy = true;
        SetLoginInfo(null);

        if (_mNotificationManager != null)
            _mNotificationManager.cancel(notifyID);
    }

    /**
     * Open and the row itself start the activity of the mslict context with SINGLE_TOP; Edit adds
     * the login map's "editurl" as data, or reuses the Open intent when logged out.
     */
    public void notificationAddContentItem(RemoteViews mRemoteViews, int id, ArrayList<BoxBase> moList) {

        final mslict inst = mslict.getMslIctInstance();

        RemoteViews remoteContentView = new RemoteViews(
                inst.getPackageName(), R.layout.notibar_content);

        Intent intent = new Intent(inst, mslict.getContext().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Activity request codes 1 and 2 keep the Open and Edit PendingIntents apart;
        // FLAG_UPDATE_CURRENT refreshes their extras on each redraw.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(inst, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteContentView.setOnClickPendingIntent(R.id.notibar_content,
                pendingIntent1);
        remoteContentView.setOnClickPendingIntent(R.id.Open, pendingIntent1);

        Intent intent2 = new Intent(inst, mslict.getContext().getClass());
        if (_loginInfos != null) {
            if (_loginInfos.containsKey("editurl"))
                intent2.setData(Uri.parse((String)_loginInfos.get("editurl")));
        } else
            intent2 = intent;
        PendingIntent pendingIntent2 = PendingIntent.getActivity(inst, 2,
                intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteContentView.setOnClickPendingIntent(R.id.Edit,
                pendingIntent2);

        Resources r = inst.getResources();
        // Labels follow the device locale's country: "CN" gets Chinese text and every other
        // country gets English.
        Boolean isCN = r.getConfiguration().locale.getCountry().equals("CN");
        remoteContentView.setTextViewText(R.id.Open,isCN?"首页":"Open");
        remoteContentView.setTextViewText(R.id.Edit,isCN?"编辑":"Edit");

        // With no items, the logo line is hidden so the row stands alone.
        if (moList == null || moList.size() == 0) {
            remoteContentView.setViewVisibility(R.id.logoLine, View.GONE);
        }

        mRemoteViews.addView(id, remoteContentView);
    }

    /**
     * Draws a scene row: greyed class icon, name, formatted time, and one run button in the third
     * outlet slot whose broadcast carries the item id, "ai" and the token.
     */
    public void notificationAddSceneItem(RemoteViews mRemoteViews, int id, BoxAI mo, String btnid) {

        final mslict inst = mslict.getMslIctInstance();

        RemoteViews mRemoteViewChild = new RemoteViews(inst.getPackageName(), R.layout.notibar_item);

        try {
            Bitmap icon = null;
            // When the asset icon cannot be loaded, the raw resource chosen by class is used
            // instead; the grey copy is cached under cls.
            if (!_mBitmaps.containsKey(mo.cls)) {
                Bitmap source = NotificationUtil.getImageFromAssetsFile(mo.icon);
                if (source == null) {
                    source = BitmapFactory.decodeStream(inst.getResources().openRawResource(
                            NotificationUtil.GetImgPath(mo.cls)));
                }
                icon = NotificationUtil.grey(source);
                _mBitmaps.put(mo.cls, icon);

                // the source image is no longer needed once the grey copy is cached
                if (source != null && !source.isRecycled()) {
                    // The grey copy is a separate bitmap, so the source can be recycled once it
                    // has been converted.
                    source.recycle();
                    System.gc();
                }
            } else {
                icon = _mBitmaps.get(mo.cls);
            }
            mRemoteViewChild.setImageViewBitmap(R.id.custom_icon, icon);
            mRemoteViewChild.setImageViewResource(R.id.dev_outlet3, R.drawable.ai_on);
            mRemoteViewChild.setTextViewText(android.support.v4.R.id.title, mo.name);
            mRemoteViewChild.setTextViewText(R.id.memo, mo.tsTitle);
            // A scene has one action, so the first two outlets are hidden and only dev_outlet3
            // stays.
            mRemoteViewChild.setViewVisibility(R.id.dev_outlet1, View.GONE);
            mRemoteViewChild.setViewVisibility(R.id.dev_outlet2, View.GONE);
            Intent intentBtn = new Intent(btnid);
            intentBtn.setPackage(inst.getPackageName());
            intentBtn.putExtra(EXTRA_ACTION_TOKEN, ACTION_TOKEN);
            intentBtn.putExtra("id", mo.id);
            intentBtn.putExtra("cgy", "ai");
            // The action is this row's btnid, so scene and device rows with the same request code
            // do not replace each other's PendingIntent.
            PendingIntent pendBtnIntent = PendingIntent.getBroadcast(inst, 1, intentBtn, PendingIntent.FLAG_CANCEL_CURRENT);
            mRemoteViewChild.setOnClickPendingIntent(R.id.dev_outlet3, pendBtnIntent);
            mRemoteViews.addView(id, mRemoteViewChild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outlets fill from the right: with ioCount 1 only slot 2 is used, and with 2 slots 1 and 2,
     * while the unused left slots are hidden; j walks ioList from its start.
     */
    public void notificationAddLightItem(RemoteViews mRemoteViews, int id, BoxEP mo, String btnid) {

        final mslict inst = mslict.getMslIctInstance();

        RemoteViews mRemoteViewChild = new RemoteViews(inst.getPackageName(), R.layout.notibar_item);
        // One Intent is reused for every outlet; each getBroadcast call stores a copy of the
        // current extras, so each button keeps the idx set just before its call.
        Intent intentBtn = new Intent(btnid);
        intentBtn.setPackage(inst.getPackageName());
        intentBtn.putExtra(EXTRA_ACTION_TOKEN, ACTION_TOKEN);
        ArrayList<BoxIO> ioList = mo.ioList;
        try {
            int ioCount = ioList.size();
            if (ioCount == 1) {
                mRemoteViewChild.setViewVisibility(R.id.dev_outlet1, View.GONE);
                mRemoteViewChild.setViewVisibility(R.id.dev_outlet2, View.GONE);
            } else if (ioCount == 2) {
                mRemoteViewChild.setViewVisibility(R.id.dev_outlet1, View.GONE);
            }

            for (int i = 3 - ioCount, j = 0; i < 3; i++, j++) {
                BoxIO io = ioList.get(j);
                int value = io.value;

                intentBtn.putExtra("id", mo.id);
                intentBtn.putExtra("idx", io.idx);
                intentBtn.putExtra("cgy", "ep");

                int imgID = R.drawable.switchbtn_click_on2;
                if (i == 0) {
                    if (value == 1) {
                        imgID = R.drawable.switchbtn_click_on2;
                    } else {
                        imgID = R.drawable.switchbtn_click_off2;
                    }
                    mRemoteViewChild.setImageViewResource(R.id.dev_outlet1, imgID);
                    // Request codes 1, 2 and 3 are required because extras do not count when
                    // PendingIntents are matched; with one code, FLAG_CANCEL_CURRENT would cancel
                    // the previous outlet's intent and give all buttons the last idx.
                    PendingIntent pendBtnIntent1 = PendingIntent.getBroadcast(inst, 1, intentBtn, PendingIntent.FLAG_CANCEL_CURRENT);
                    mRemoteViewChild.setOnClickPendingIntent(R.id.dev_outlet1, pendBtnIntent1);
                } else if (i == 1) {
                    if (value == 1) {
                        imgID = R.drawable.switchbtn_click_on2;
                    } else {
                        imgID = R.drawable.switchbtn_click_off2;
                    }
                    mRemoteViewChild.setImageViewResource(R.id.dev_outlet2, imgID);
                    PendingIntent pendBtnIntent2 = PendingIntent.getBroadcast(inst, 2, intentBtn, PendingIntent.FLAG_CANCEL_CURRENT);
                    mRemoteViewChild.setOnClickPendingIntent(R.id.dev_outlet2, pendBtnIntent2);
                } else if (i == 2) {
                    if (value == 1) {
                        imgID = R.drawable.switchbtn_click_on2;
                    } else {
                        imgID = R.drawable.switchbtn_click_off2;
                    }
                    mRemoteViewChild.setImageViewResource(R.id.dev_outlet3, imgID);
                    PendingIntent pendBtnIntent3 = PendingIntent.getBroadcast(inst, 3, intentBtn, PendingIntent.FLAG_CANCEL_CURRENT);
                    mRemoteViewChild.setOnClickPendingIntent(R.id.dev_outlet3, pendBtnIntent3);
                }
            }

            Bitmap icon = null;
            if (!_mBitmaps.containsKey(mo.cls)) {
                Bitmap source = NotificationUtil.getImageFromAssetsFile(mo.icon);
                if (source == null) {
                    source = BitmapFactory.decodeStream(inst.getResources().openRawResource(
                            NotificationUtil.GetImgPath(mo.cls)));
                }
                icon = NotificationUtil.grey(source);
                _mBitmaps.put(mo.cls, icon);

                // the source image is no longer needed once the grey copy is cached
                if (source != null && !source.isRecycled()) {
                    source.recycle();
                    System.gc();
                }
            } else {
                icon = _mBitmaps.get(mo.cls);
            }

            mRemoteViewChild.setImageViewBitmap(R.id.custom_icon, icon);
            String name = mo.name;
            Resources r = inst.getResources();
            Boolean isCN = r.getConfiguration().locale.getCountry().equals("CN");
            // Any stat other than 1 appends an offline marker, such as "Lamp | offline", or the
            // Chinese equivalent under a CN locale.
            String namestr = (mo.stat!=1)?(name+(isCN?" | 失联":" | offline")):name;
            mRemoteViewChild.setTextViewText(android.support.v4.R.id.title, namestr);
            mRemoteViewChild.setTextViewText(R.id.memo, mo.tsTitle);

            mRemoteViews.addView(id, mRemoteViewChild);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the scene among the drawn items and sends a "RunA" command to its agent; a successful
     * reply triggers Refresh.
     */
    private void DoExecuteAI(String id) {
        BoxAI boxAI = (BoxAI)getMOByID(id);
        if (boxAI == null) {
            return;
        }

        HashMap<String, Object> args_each = new HashMap<>();
        args_each.put("tag", "m");
        args_each.put("agt", boxAI.agtid);
        args_each.put("sid", "me/ai");
        args_each.put("act", "RunA");
        HashMap<String, Object> params = new HashMap<>();
        params.put("agt", boxAI.agtid);

        // The greedy pattern keeps the text after the last slash, so "x/y/42" gives "42"; an id
        // with no slash sends nothing.
        Pattern pattern = Pattern.compile(".*\\/(.*)$");
        Matcher matcher = pattern.matcher(boxAI.id);
        if (matcher.find()) {
            String aiid = matcher.group(1);
            params.put("id", aiid);
            args_each.put("args", params);
            String strJson = CommUtils.getJsonCallDesc("query.EpCmd", "AgtCallA", args_each, _loginInfos);
            JSONArray TotalJsonArray = new JSONArray();
            TotalJsonArray.put(strJson);

            String str = TotalJsonArray.toString();

            NotiBarHttpRequestAsyncTask task = new NotiBarHttpRequestAsyncTask(str, new NotiBarHttpRequestAsyncTask.IntfOnHttpRequestResult() {

                @Override
                public void onResult(String result) {
                    if (result != null) {
                        Refresh();
                    }

                }
            });

            task.execute();
        }
    }

    /**
     * Finds the device and the output named by idx, then sends "rfSetA" with the inverted state;
     * an unknown id or idx sends nothing.
     */
    private void DoExecuteLight(String id, String idx) {

        BoxEP mo = (BoxEP)getMOByID(id);
        if (mo == null)
            return;

        BoxIO bio = null;
        for (int i = 0; i < mo.ioList.size(); i++) {
            if (mo.ioList.get(i).idx.equals(idx)) {
                bio = mo.ioList.get(i);
                break;
            }
        }
        if (bio == null) {  // not found
            return;
        }

        HashMap<String, Object> args_each = new HashMap<>();

        args_each.put("tag", "m");
        args_each.put("agt", mo.agtid);
        args_each.put("sid", "me/ep");
        args_each.put("act", "rfSetA");

        HashMap<String, Object> params = new HashMap<>();
        params.put("agt", mo.agtid);
        params.put("tag", "m");
        params.put("me", bio.me);
        params.put("idx", bio.idx);

        // toggle the current state
        int type = bio.type;
        int value = bio.value;
        // Flips the low bit of type and adds 128: type 128 becomes 129 and type 129 becomes 128,
        // while val flips 1 to 0 and 0 to 1.
        params.put("type", ((type + 1) % 2 + 128));
        params.put("val", (value + 1) % 2);
        args_each.put("args", params);
        String strJson = CommUtils.getJsonCallDesc("query.EpCmd", "AgtCallA", args_each, _loginInfos);
        JSONArray TotalJsonArray = new JSONArray();
        TotalJsonArray.put(strJson);

        String str = TotalJsonArray.toString();

        NotiBarHttpRequestAsyncTask task = new NotiBarHttpRequestAsyncTask(str, new NotiBarHttpRequestAsyncTask.IntfOnHttpRequestResult() {

            @Override
            public void onResult(String result) {
                if (result != null) {
                    // Redraws from a new query instead of changing the local value, so the button
                    // shows the state the server reports.
                    Refresh();
                }

            }
        });

        task.execute();
    }
}
