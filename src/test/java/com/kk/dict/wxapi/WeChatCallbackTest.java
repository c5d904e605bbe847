package com.kk.dict.wxapi;

import static org.junit.Assert.assertTrue;

import com.kk.dict.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WeChatCallbackTest {

    @Test
    public void weChatCallbackFinishes() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
