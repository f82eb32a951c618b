/*
 * Stand-in band of the YC band SDK stand-in (not a class of the SDK): keeps daily step counts, records
 * every command it receives while connected, and answers through the service's ICallback on the main
 * thread. A run or a test reaches it with BLEServiceOperate.getInstance(ctx).getBand().
 * A connect or disconnect answer is dropped when a newer connect or disconnect came before it was
 * delivered (so disConnect() then connect() answers only CONNECTED_STATUS).
 */
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.yc.peddemo.utils.GlobalVariable;
import com.yc.pedometer.info.StepInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Band {

    private static final float KM_PER_STEP = 0.0007f;
    private static final float KCAL_PER_STEP = 0.04f;

    private final BLEServiceOperate operate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> steps = new TreeMap<String, Integer>();
    private final List<String> commands = new ArrayList<String>();
    private BluetoothDevice device;
    private int linkRequests;

    Band(BLEServiceOperate operate) {
        this.operate = operate;
    }

    public boolean isConnected() {
        return device != null;
    }

    /** Address of the connected device, or null. */
    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    /** Commands received so far, oldest first, e.g. "alarm 1 42 7 30 true", "findBand 3", "number 123 1". */
    public List<String> getCommands() {
        return new ArrayList<String>(commands);
    }

    /** Steps walked today; while connected the step listener gets today's totals. */
    public void addSteps(int n) {
        addSteps(today(), n);
    }

    /** Steps walked on a day (yyyyMMdd); a later syncAllStepData stores them. */
    public void addSteps(String date, int n) {
        Integer old = steps.get(date);
        steps.put(date, (old == null ? 0 : old) + n);
        if (isConnected() && date.equals(today())) {
            new UTESQLOperate(operate.context).saveStepInfo(info(date));
            reportToday();
        }
    }

    /** The band is shaken: answers DISCOVERY_DEVICE_SHAKE while connected. */
    public void shake() {
        if (isConnected()) {
            answer(ICallbackStatus.DISCOVERY_DEVICE_SHAKE);
        }
    }

    void connect(BluetoothDevice d) {
        device = d;
        operate.context.getSharedPreferences(GlobalVariable.SettingSP, 0).edit()
                .putString("last_connect_device_address", d.getAddress()).commit();
        answerLink(ICallbackStatus.CONNECTED_STATUS);
    }

    void disconnect() {
        if (device != null) {
            device = null;
            answerLink(ICallbackStatus.DISCONNECT_STATUS);
        }
    }

    /** Records a command received while connected and, if it has one (status not 0), answers with status. */
    void receive(String command, int status) {
        if (!isConnected()) {
            return;
        }
        commands.add(command);
        if (status != 0) {
            answer(status);
        }
    }

    /** Stores every day's record (today's too, 0 if none) and reports today's totals. */
    void syncSteps() {
        if (!isConnected()) {
            return;
        }
        if (!steps.containsKey(today())) {
            steps.put(today(), 0);
        }
        UTESQLOperate sql = new UTESQLOperate(operate.context);
        for (String date : steps.keySet()) {
            sql.saveStepInfo(info(date));
        }
        reportToday();
    }

    private StepInfo info(String date) {
        int n = steps.get(date);
        return new StepInfo(date, n, n * KM_PER_STEP, Math.round(n * KCAL_PER_STEP));
    }

    private void reportToday() {
        final StepInfo info = info(today());
        handler.post(new Runnable() {
            @Override
            public void run() {
                StepChangeListener listener = DataProcessing.getInstance().listener;
                if (listener != null) {
                    listener.onStepChange(info.getStep(), info.getDistance(), info.getCalories());
                }
            }
        });
    }

    private void answerLink(final int status) {
        final int request = ++linkRequests;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request == linkRequests) {
                    callback(status);
                }
            }
        });
    }

    private void answer(final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback(status);
            }
        });
    }

    private void callback(int status) {
        ICallback callback = operate.getBleService().callback;
        if (callback != null) {
            callback.OnResult(true, status);
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
