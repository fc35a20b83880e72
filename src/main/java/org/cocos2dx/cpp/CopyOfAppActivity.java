package org.cocos2dx.cpp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * This class adds nothing to Cocos2dxActivity, so all of its behaviour is inherited.
 */
public class CopyOfAppActivity extends Cocos2dxActivity {

}
