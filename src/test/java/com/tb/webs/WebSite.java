package com.tb.webs;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tbsite.TbSite;

/** Test helper: the site stand-in on a free loopback port, and waiting for what web calls report. */
public final class WebSite {
    public static TbSite start(PrintStream log) throws Exception {
        return TbSite.start(0, new File("stubs/site/site.xml"), log);
    }

    /** Waits for the task's web call, then runs its onPostExecute on the main looper. */
    public static void finish(AsyncTask<?, ?, ?> task) throws Exception {
        task.get(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the handler got a message, and takes it. */
    public static Message next(List<Message> messages) throws InterruptedException {
        for (int i = 0; i < 1500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages.remove(0);
    }

    /** A main-thread Handler keeping copies of its messages. */
    public static Handler recorder(final List<Message> messages) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
    }

    /** A listener keeping every result, success or failure. */
    public static class Results implements ITbWebListener {
        public final List<BaseResultDTO> list = new ArrayList<BaseResultDTO>();

        public void onWSPreExecute() {
        }

        public void onWSPostExecuteSuc(BaseResultDTO result) {
            list.add(result);
        }

        public void onWSPostExecuteFail(BaseResultDTO result) {
            list.add(result);
        }
    }
}
