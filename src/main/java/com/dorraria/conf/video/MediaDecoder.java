/*
 * Wraps an Android MediaCodec H.264 ("video/avc") decoder. Create lists every decoder that
 * declares that MIME type and tries them in order until one configures and starts; that decoder is
 * kept in m_codec. Decode feeds one input chunk and then drains every ready output frame, either
 * copying it into a caller buffer or rendering it to the configured surface. Destroy stops and
 * releases the codec. Calls go Create, then Decode any number of times, then Destroy.
 */
package com.dorraria.conf.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaDecoder {
	
	/**
	 * Null until Create succeeds and again after Destroy; Decode returns false while it is null.
	 */
	private MediaCodec m_codec = null;
	private ByteBuffer[] m_inputBuffers = null;
	private ByteBuffer[] m_outputBuffers = null;
	/**
	 * Holds the candidate decoder names; it is cleared and refilled on every Create, in the order
	 * the decoders are tried.
	 */
	private List<String> m_decNameList = null;
	
	public MediaDecoder()
	{
		m_codec = null;
		m_inputBuffers = null;
		m_outputBuffers = null;
		m_decNameList = null;
	}
	
	public boolean Create(int w, int h, Surface surf)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
		{
			Log.e("MediaDecoder", "Current android api level is " + Build.VERSION.SDK_INT + ", " +
					"it needs level at least is API 16!");
			return false;
		}
		
		// All-zero arguments report success without creating a codec, so a later Decode returns
		// false.
		if (w == 0 && h == 0 && surf == null)
			return true;
		
		// A second Create while a codec is held is refused; call Destroy first.
		if (m_codec != null || w <= 0 || h <= 0) return false;
		
		if (m_decNameList == null) m_decNameList = new ArrayList<String>();
		if (m_decNameList == null) return false;

		m_decNameList.clear();
		final String MIME_TYPE = "video/avc";
		EnumSupportedDecoderInfo(MIME_TYPE);
		MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, w, h);
		if (format == null) return false;
		// Asks for planar YUV 4:2:0 output, which is the layout copied into outBuf when no surface
		// is used.
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);        
        
		// Try each supported decoder until one configures and starts
		for (int i=0; i<m_decNameList.size(); i++)
		{
			// createByCodecName throws IOException when the codec cannot be created: try the next one
			try { m_codec = MediaCodec.createByCodecName(m_decNameList.get(i)); } catch (java.io.IOException e) { continue; }
			if (m_codec == null) continue;
			
			try
			{
				m_codec.configure(format, surf, null, 0);
				m_codec.start();
				Log.d("MediaDecoder", "Create and configure avc decoder("
									+ m_decNameList.get(i) + ") success!");
				break;
			}
			catch(Exception e)
			{
				// The failed codec is released before the next name is tried, so at most one codec
				// is held when the loop ends.
				m_codec.release();
				m_codec = null;
				Log.d("MediaDecoder", "Create and configure avc decoder("
						+ m_decNameList.get(i) + ") failed!");				
			}
		}
        
		return (m_codec != null);
	}
	
	public boolean Decode(byte[] inBuf, int inSize, byte[] outBuf)
	{
		if (m_codec == null) return false;
		
		// Both buffer arrays are fetched again on every call, because the codec can replace them
		// between calls.
		m_inputBuffers = m_codec.getInputBuffers();
		m_outputBuffers = m_codec.getOutputBuffers();
		
		// A timeout of -1 blocks until an input buffer is free; if a negative index still comes
		// back, the chunk is dropped.
		int inputBufIndex = m_codec.dequeueInputBuffer(-1);
		if (inputBufIndex >= 0) 
		{
            ByteBuffer byteBuffer = m_inputBuffers[inputBufIndex];
            byteBuffer.clear();
            byteBuffer.put(inBuf, 0, inSize);
            // Every chunk is queued with presentation time 0 and no flags.
            m_codec.queueInputBuffer(inputBufIndex, 0, inSize, 0, 0);
		} 

		
		int retSize = 0;
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		int outputBufferIndex;
		// Drain every ready output, so that held outputs never leave the codec without free input buffers
		do
		{
			// A timeout of 0 never blocks. Other status codes, such as a format change, just go
			// round the loop again until INFO_TRY_AGAIN_LATER.
			outputBufferIndex = m_codec.dequeueOutputBuffer(bufferInfo, 0);
			if (outputBufferIndex >= 0)
			{
				// If several frames drain in one call, each copy starts at outBuf[0], so outBuf
				// and the return value reflect the last frame only.
				retSize = bufferInfo.size;
				// Copy into outBuf if given, otherwise render to the surface
				if (outBuf != null)
				{
					m_outputBuffers[outputBufferIndex].get(outBuf, 0, retSize);
					m_codec.releaseOutputBuffer(outputBufferIndex, false);
				}
				else
				{
					m_codec.releaseOutputBuffer(outputBufferIndex, true);
				}			
			}
			else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				m_outputBuffers = m_codec.getOutputBuffers();
			}
		} while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER);
		
		// true only when a frame came out
		return retSize > 0;
	}
	
	public void Destroy()
	{
		if (m_codec != null)
		{
			Log.d("MediaCodec", "Destroy codec");
			// The codec is stopped before it is released; a second Destroy finds m_codec null and
			// does nothing.
			m_codec.stop();
			m_codec.release();
			m_codec = null;
		}
	}

	private void EnumSupportedDecoderInfo(String mime)
	{
	   int nCodecCount = MediaCodecList.getCodecCount();
	   for(int i = 0; i < nCodecCount; i++)
	   {
	      MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
	      if (codecInfo == null) continue;
	      if (codecInfo.isEncoder()) continue;

	      boolean bFind = false;
	      String[] types = codecInfo.getSupportedTypes();
	      for (int j = 0; j < types.length; j++)
	      {
	         if (types[j].equalsIgnoreCase(mime))
	         {
	            // Each decoder is added at most once, because the inner loop breaks on the first
	            // matching type.
	            m_decNameList.add(codecInfo.getName());
	            bFind = true;
	            break;
	         }
	      }
	      
	      if (bFind)
	      {
	    	  Log.d("MediaDecoder", codecInfo.getName());
	      }
	   }
	}
}
