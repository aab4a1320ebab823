/*
 * Replaces CoolBandManager's mInstance field, by reflection, with a dynamic proxy of
 * ICoolBandManager handled by BandTap. Frames sent to the device are kept in frames instead of
 * being sent, getConnectState answers from connected, and every other call goes to the manager
 * that was the instance at install time. last searches the recorded frames newest first, and
 * uninstall sets the field to null again.
 */
package com.galteLix.app.mvp.view;

import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.ICoolBandManager;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in CoolBandManager's singleton for a band on the link: the real manager builds each
 * command frame and hands it to getInstance().sendDataToDevice, which lands here; the connection
 * state is the test's.
 */
public final class BandTap implements InvocationHandler {
    public final List<byte[]> frames = new ArrayList<>();
    public boolean connected = true;
    private final ICoolBandManager real;

    private BandTap(ICoolBandManager real) {
        this.real = real;
    }

    public static BandTap install(Context context) {
        // The real manager is fetched before the field is replaced, so delegated calls reach it
        // and not the proxy.
        BandTap tap = new BandTap(CoolBandManager.getInstance(context));
        set(Proxy.newProxyInstance(ICoolBandManager.class.getClassLoader(), new Class[]{ICoolBandManager.class}, tap));
        return tap;
    }

    public static void uninstall() {
        set(null);
    }

    private static void set(Object instance) {
        try {
            Field field = CoolBandManager.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "sendDataToDevice":
                frames.add((byte[]) args[0]);
                return null;
            case "getConnectState":
                // 2 when connected is true and 0 otherwise; a test flips connected to change the
                // state the app sees.
                return connected ? 2 : 0;
            default:
                try {
                    return method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    // The cause is rethrown so callers get the manager's own exception rather than
                    // the reflection wrapper.
                    throw e.getCause();
                }
        }
    }

    /** The value of the last frame with this L2 command id and key (L1 is 8 bytes, L2 value at 5). */
    public byte[] last(int id, int key) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            byte[] f = frames.get(i);
            // The cast compares signed bytes, so ids and keys above 127 still match; the value is
            // everything from index 13 on, that is 8 + 5.
            if (f[8] == (byte) id && f[10] == (byte) key) {
                return Arrays.copyOfRange(f, 13, f.length);
            }
        }
        return null;
    }
}
