/*
 * Sends integer-typed events to handlers registered per type. SendEvent puts the event and its
 * data in a Message on a shared Handler, and handleMessage looks up that type's handler and calls
 * handleEvent. The Handler and the registry are both static, so all instances share them, and
 * getInstance returns one instance made lazily through a holder class. The handler is looked up
 * when the message is delivered, not when it is sent.
 */
package com.tb.base.datahandle;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

public class EventHandle {

    private static final int DATA_EVENT_SUCCESS = 2;

    /**
     * Handler() without arguments binds to the Looper of the thread that first loads this class.
     * Only DATA_EVENT_SUCCESS messages are dispatched; if no handler is registered for the type,
     * the event is logged and dropped.
     */
    static Handler msHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DATA_EVENT_SUCCESS: {
                    IDataHandle handle = msparseArray.get(msg.arg1);
                    if (handle != null) {
                        handle.handleEvent(msg.arg1, msg.arg2, msg.obj);
                    } else {
                        Log.e("datahandleTag", "data, type," + msg.arg1);
                    }
                    break;
                }

                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    private static SparseArray<IDataHandle> msparseArray = new SparseArray<IDataHandle>();

    public void SendEvent(int event) {
        SendEvent(event, 0);
    }

    public void SendEvent(int event, int arg1) {
        SendEvent(event, arg1, null);
    }

    public void SendEvent(int event, Object obj) {
        SendEvent(event, -1, obj);
    }

    /**
     * The event type goes into arg1 and the caller's argument into arg2, matching
     * handleEvent(type, arg, obj). For example, SendEvent(5, obj) sends arg1=5, arg2=-1, while
     * SendEvent(5) sends arg2=0 and a null obj.
     */
    public void SendEvent(int event, int arg1, Object obj) {
        Message msg = Message.obtain(msHandler);
        msg.arg2 = arg1;
        msg.arg1 = event;
        msg.what = DATA_EVENT_SUCCESS;
        msg.obj = obj;
        if (msHandler != null) {
            msHandler.sendMessage(msg);
        }

    }

    /**
     * put replaces any handler already registered for nType, so each type has at most one handler.
     */
    public void RegistEventHandler(int nType, IDataHandle handle) {
        msparseArray.put(nType, handle);
    }

    public boolean isContainEvent(int nType) {
        return msparseArray.get(nType) != null;
    }

    public void UnRegistEventHandler(int nType) {
        msparseArray.remove(nType);
    }



    public static EventHandle getInstance() {
        return SingletonHolder.mEventHandle;
    }

    private static class SingletonHolder {
        public static final EventHandle mEventHandle = new EventHandle();
    }
}
