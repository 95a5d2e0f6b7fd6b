/*
 * Apache HTTP response handler for the OpenX ad request. On status 200 it stores the body in
 * OpenXSession.response, parses it as a JSON array of ad objects, and passes the loaded image,
 * destination URL and wait time to OpenXAdLoader. Other statuses change nothing, and the method
 * returns null, so callers read the result from that shared state.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OpenXResponseHandler implements ResponseHandler<String> {
	final Context context;
	
	OpenXResponseHandler(Context context) {
		this.context = context;
	}
	
    @Override
    public String handleResponse(HttpResponse resp) {
    	return parseResponse(resp);
    }
    
    /**
     * ret:
     *  null     常にnullを返す。
     *           HTTPステータスコードが200の時、レスポンスを解析して広告情報を設定する。
     */
    public String parseResponse(HttpResponse resp) {
		switch (resp.getStatusLine().getStatusCode()) {
        case HttpStatus.SC_OK:
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                resp.getEntity().writeTo(out);
                OpenXSession.response = out.toString();
            }
            catch(Exception e) {
                e.printStackTrace();
                Log.e(OpenXSession.TAG, "message 4", e);
            }

            String imgUrl = null;
            String destUrl = null;
            // This default stays when the array is empty or parsing fails before the first wait
            // field is read.
            int timeToWait = 15000;
            try {
                // JSON配列として変換します
                JSONArray root = new JSONArray(OpenXSession.response);
                // Each element overwrites the previous values, so only the last object counts;
                // with two entries, the second one's image, url and wait are used.
                for (int i = 0; i < root.length(); i++) {
                    JSONObject obj = root.getJSONObject(i);
                    imgUrl = obj.getString("image");
                    destUrl = obj.getString("url");
                    timeToWait = obj.getInt("wait");
                }
            }
            catch(JSONException e) {
                e.printStackTrace();
                Log.e(OpenXSession.TAG, "message 5", e);
            }
            
            // Also runs after a JSON failure, passing whatever values were read so far, which may
            // be null.
            OpenXAdLoader.setAd(OpenXConfig.loadImage(imgUrl, context), destUrl, timeToWait);
            break;
        default:
            break;
        }

        return null;
    }
}
