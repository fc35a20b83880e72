/*
 * Maps telephony broadcasts to EBPhoneState codes posted on the default EventBus: 1 for an
 * outgoing call, and for a phone-state change the current call state, with 2 for ringing, 3 for
 * off-hook and 4 for idle. ACTION_ANSWER is ignored, and any other action is only logged.
 */
package com.dorraria.conf.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tb.base.enumeration.eventbus.EBPhoneState;

import de.greenrobot.event.EventBus;

public class PhoneStatReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果是去电
        if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            EventBus.getDefault().post(new EBPhoneState(1));
        }else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){//如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The call state is read from TelephonyManager when the broadcast is handled, not
            // taken from the intent.
            int state = tManager.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new EBPhoneState(2));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EventBus.getDefault().post(new EBPhoneState(3));
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    EventBus.getDefault().post(new EBPhoneState(4));
                    break;
                // Any other call state posts no event.
                default:
                    break;
            }

        }
        else if(intent.getAction().equals(Intent.ACTION_ANSWER)){
        }else{
            Log.d("", "action:"+intent.getAction());
        }
    }

}
