/*
 * Event switching the audio service on (true) or off (false).
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 启动、停止音频工作开关
 */

public class EBStartAudioService {
    public boolean  bStart;

    public EBStartAudioService (boolean nStart)
    {
        EBStartAudioService.this.bStart = nStart;
    }
}
