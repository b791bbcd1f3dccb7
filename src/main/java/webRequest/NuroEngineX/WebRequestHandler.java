/*
 * Android handler that passes the byte array carried by each message to the native finish
 * callback, tagged with its numeric identifier.
 */
package webRequest.NuroEngineX;

import android.os.Handler;
import android.os.Message;

public class WebRequestHandler extends Handler {
	public String m_kIdentifier = "";	
	public void handleMessage(Message msg) {
		byte[] abResult = (byte[]) msg.obj;
		WebRequestImplementation.callbackOnFinishedRequest(abResult, Integer.parseInt(m_kIdentifier), abResult.length);
	}
}
