/*
 * Starts background downloads of forecasts, chart data, typhoon lists and tracks, and warnings,
 * each on its own new thread, so every call returns at once. Each download method builds a URL
 * with UrlFartory and fetches bytes with AppUtil.postViaHttpConnection(null, url). It then decodes
 * them as text and posts a Message to the given Handler, with the text in a Bundle under that
 * method's KEY_ constant and msg.what set to the caller's code. Failure reporting differs by
 * method: 444, 4444, or the success code with no text. getTyphoonIds only collects the tfbh values
 * of current typhoons from a parsed list.
 */
package com.solrefen.nantongforecast.gz.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.solrefen.nantongforecast.gz.object.WebTyphoon;
import com.solrefen.nantongforecast.gz.utils.AppUtil;
import com.solrefen.nantongforecast.gz.utils.UrlFartory;

import java.util.ArrayList;
import java.util.List;

public class DataDownLoador {
    /**
     * Bundle keys for the response text, one per download method; the receiving handler reads the
     * text back with the same constant.
     */
    public static final String KEY_ALLDAYLIST ="all_day_list";
    public static final String KEY_TYPHOONLIST ="typhoon_list";
    public static final String KEY_TYPHOON_TRACK ="typhoon_track";
    public static final String KEY_WARN ="warn";
    public static final String KEY_CHARTDATA = "chart_data";

    /**
     * Returns at once; the forecast for the given ids and location arrives later on handler as
     * what, with the text under KEY_ALLDAYLIST, or as 444 on failure.
     */
    public static void downAllDayList(final String[] ids,final Handler handler,
                                      final LatLng latLng,
                                      final int what){

        new Thread(){
            @SuppressWarnings("deprecation")
			@Override
            public void run() {
                super.run();
                String url=UrlFartory.getForecastUrl(ids,latLng);
                byte[] bytes= AppUtil.postViaHttpConnection(null,url);
                
                try {
                	// A null response makes new String throw NullPointerException, which the catch
                	// turns into 444, so null takes the same path as any other failure; decoding
                	// uses the platform default charset.
                	String data=new String(bytes);
                	Message msg=new Message();
                	msg.what=what;
                	Bundle bundle=new Bundle();
                	bundle.putString(KEY_ALLDAYLIST,data);
                	msg.setData(bundle);
                	// sendMessage only queues the message; handleMessage runs on the Looper the
                	// Handler is bound to, not on this worker thread.
                	handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(444);
				}
            }
        }.start();
    }
    /**
     * The result goes to what under KEY_CHARTDATA. No separate failure code is sent: a failed
     * download sends what with no data under the key.
     */
    public static  void downChartData(final String[] ids,final Handler handler,final int what){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String url=UrlFartory.getChartDataUrl(ids);
                byte[] bytes=AppUtil.postViaHttpConnection(null,url);

                String data=bytes==null?null:new String(bytes);
                Message msg=new Message();
                msg.what=what;
                Bundle bundle=new Bundle();
                bundle.putString(KEY_CHARTDATA,data);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * A null response is reported as 4444, as downTyphoonTrace does.
     */
    public static  void downTyphoonList(final Handler handler,final int what){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String url=UrlFartory.getTyphoonListUrl();
                byte[] bytes=AppUtil.postViaHttpConnection(null,url);
                if (bytes==null) {
                    handler.sendEmptyMessage(4444);
                    // Returning here keeps new String from being called on null.
                    return;
                }

                String data=new String(bytes);
                Message msg=new Message();
                msg.what=what;
                Bundle bundle=new Bundle();
                bundle.putString(KEY_TYPHOONLIST,data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();

    }
    /**
     * Works like downTyphoonList but for the given typhoon ids, putting the result under
     * KEY_TYPHOON_TRACK.
     */
    public static void downTyphoonTrace(final String[] ids,final Handler handler,final int what){

        new Thread(){
            @Override
            public void run() {
               
                super.run();
                String url=UrlFartory.getTyphoonTrackUrl(ids);
                byte[] bytes=AppUtil.postViaHttpConnection(null,url);
                if (bytes==null) {
                     handler.sendEmptyMessage(4444);
				}
                else {

                String data=new String(bytes);
                Message msg=new Message();
                msg.what=what;
                Bundle bundle=new Bundle();
                bundle.putString(KEY_TYPHOON_TRACK,data);
                msg.setData(bundle);
                handler.sendMessage(msg);
                }
            }
        }.start();

    }
    /**
     * On a null response this sends 444, the same code downAllDayList uses and unlike the 4444 of
     * the typhoon downloads, so a handler serving both cannot tell the two failures apart by code
     * alone.
     */
    public static void downWarnMessage(final Handler handler,final int what){
        new Thread(){
            @Override
            public void run() {
                super.run();
                String url=UrlFartory.getWarnListUrl();
                byte[] bytes=AppUtil.postViaHttpConnection(null,url);
                if (bytes==null) {
					handler.sendEmptyMessage(444);
					return;
				}
                 String data=new String(bytes);
                Message msg=new Message();
                msg.what=what;
                Bundle bundle=new Bundle();
                bundle.putString(KEY_WARN,data);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Keeps typhoons whose is_current is 1, in list order, and returns their tfbh values. Example:
     * is_current values 1, 0, 1 give a two-element array holding the first and third tfbh; an
     * empty list or no current typhoon gives an empty array.
     */
    public static String[] getTyphoonIds(List<WebTyphoon> typhoons){
        List<WebTyphoon> temp=new ArrayList<WebTyphoon>();
        for (WebTyphoon t:
                typhoons) {
            if (t.getIs_current()==1)
                temp.add(t);
        }
        // The filtered list is built first so the array can be sized exactly.
        String[] ids=new String[temp.size()];
        for (int i=0;i<ids.length;i++){
            ids[i]=temp.get(i).getTfbh();
        }
        return ids;
    }
}
