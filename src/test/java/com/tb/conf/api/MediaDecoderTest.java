/*
 * Registers a fake AVC decoder with Robolectric's codec list and MediaCodec shadow, whose
 * transform adds 1 to each byte. It then checks that MediaDecoder.Create finds this decoder for
 * 320x240 and that Decode sends each frame through it until Destroy.
 */
package com.tb.conf.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.dorraria.conf.video.MediaDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class MediaDecoderTest {

	@Test
	public void createFindsTheAvcDecoderAndDecodePassesAFrameThroughIt() {
		MediaDecoder decoder = new MediaDecoder();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(MediaFormat.createVideoFormat("video/avc", 320, 240))
						.setColorFormats(new int[] { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar }).build())
				.build());
		// 64-byte input and output buffers; each input byte comes out one higher, which proves the
		// frame really went through the codec.
		ShadowMediaCodec.addDecoder("test.avc.decoder", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
			while (in.hasRemaining())
				out.put((byte) (in.get() + 1));
		}));
		assertTrue(decoder.Create(320, 240, null));
		byte[] out = new byte[4];
		// The output can lag behind the input, so the same frame is fed up to three times until
		// the first byte of out, zero at the start, changes.
		for (int i = 0; i < 3 && out[0] == 0; i++)
			assertTrue(decoder.Decode(new byte[] { 1, 2, 3, 4 }, 4, out));
		assertArrayEquals(new byte[] { 2, 3, 4, 5 }, out);
		// each call gives out its own frame, and says when none came out
		assertTrue(decoder.Decode(new byte[] { 7, 8, 9, 10 }, 4, out));
		assertArrayEquals(new byte[] { 8, 9, 10, 11 }, out);
		// Empty input produces no frame, and Decode returns false.
		assertFalse(decoder.Decode(new byte[0], 0, out));
		decoder.Destroy();
		// After Destroy, Decode returns false even for non-empty input.
		assertFalse(decoder.Decode(new byte[] { 1 }, 1, out));
	}
}
