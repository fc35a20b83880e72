package com.dorraria.conf.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tb.base.enumeration.eventbus.EBStartAudioService;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.api.export.TbVoeMgr;
import tb.audio.service.IVoeRemoteService;
import tb.audio.service.VoeRemoteService;

/**
 * Binds to VoeRemoteService and passes the service's IVoeRemoteService proxy to the TbVoeMgr made
 * in the constructor. The connection callbacks keep the connected flag and that manager's remote
 * in step. Once connected, an EBStartAudioService(true) event goes out on the default EventBus.
 * bindVoeService and unbindVoeService are meant to be used in pairs with a Context.
 */
public class AudioEvent {

    private ServiceConnection mServiceConnectionVoe = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		    // asInterface turns the raw binder into the AIDL interface that TbVoeMgr calls.
		    mServiceVoeRemote = IVoeRemoteService.Stub.asInterface(service);
		    LOG.debug("voe service onServiceConnected");
		    
		    mTbVoeMgr.setVoeRemoteService(mServiceVoeRemote);
		    mbVoeServiceConnect = true;
		    // The event is posted only after TbVoeMgr has the remote, so subscribers can use the
		    // manager at once.
		    EventBus.getDefault().post(new EBStartAudioService(true));
		    
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		    LOG.debug("voe service onServiceDisconnected");
		    // Only the connection state is cleared here; the binding is left as it is. TbVoeMgr
		    // has no remote until onServiceConnected fires again.
		    mbVoeServiceConnect = false;
		    mServiceVoeRemote = null;
		    mTbVoeMgr.setVoeRemoteService(null);
		}
    };
    
    private boolean mbVoeServiceConnect = false;
    private boolean mbVoeServiceBound = false;
    private IVoeRemoteService mServiceVoeRemote = null;
    private TbVoeMgr mTbVoeMgr = null;

    private Logger LOG         = LoggerFactory.getLogger(AudioEvent.class);
    
    public AudioEvent(){
        mTbVoeMgr = new TbVoeMgr();
    }
    
    public boolean bindVoeService(Context context) {
        boolean result = false;
        // An open connection means no second bind and a false return, so false means either
        // "already connected" or "bind refused".
        if (mbVoeServiceConnect) {
            LOG.debug("bindVoeService,has bound");
        } else {
            Intent serviceIntent = new Intent(context, VoeRemoteService.class);
            result = context.bindService(serviceIntent, mServiceConnectionVoe, Context.BIND_AUTO_CREATE);
            // The bindService result is recorded, and it alone decides whether unbindVoeService
            // calls unbindService.
            mbVoeServiceBound = result;
        }

        return result;
    }

    public boolean unbindVoeService(Context context) {
        boolean result = false;
        // Keyed on the binding, not the connection: a binding stays registered until unbound,
        // also before its connection arrives and after the service process died.
        if(!mbVoeServiceBound){
            LOG.debug("unbindVoeService,has unbound");
        }else{
            LOG.debug("unbindVoeService");
            // Android does not call onServiceDisconnected for an explicit unbind, so the flags are
            // cleared here.
            mbVoeServiceConnect = false;
            mbVoeServiceBound = false;
            
            context.unbindService(mServiceConnectionVoe);
            result = true;
        }
        
        return result;
    }

	public TbVoeMgr getTbVoeMgr(){
		return mTbVoeMgr;
	}


}
