/*
 * Delivers results posted by AsyncBase workers on the thread whose Looper this handler is bound
 * to, calling the Result's Callback with the request id and data, and dropping results that have
 * no callback.
 */
package com.kk.dict.xiehouyu.provider;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.common.DebugGuard;

class ResultHandler extends Handler{
		final AsyncBase owner;
		
		ResultHandler(AsyncBase o){
			owner = o;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case AsyncBase.MSG_RESULT:{
				AsyncBase.Result r = (AsyncBase.Result)(msg.obj);
				if(r.callback!=null){
					((AsyncBase.Callback)r.callback).onResult(r.what, r.data);
				}
				break;
			}
			default:
				DebugGuard.failIfDebuggable(msg.what);
				break;
			}
		}
		
	}
