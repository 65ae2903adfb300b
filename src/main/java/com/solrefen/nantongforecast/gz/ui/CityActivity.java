/*
 * Shows forecasts for a city and its nearby stations. onCreate takes the station list from the
 * intent, picks the entry flagged as the city, sets the title and starts a background download of
 * every station's forecast. The reply arrives on handler, which parses the JSON with Gson, copies
 * each station's zone type onto its forecast, fills the city's today and tomorrow panels, and
 * lists the other stations. The download must finish before the panels or the list can be built;
 * tapping a row opens StationActivity with that station's forecast.
 */
package com.solrefen.nantongforecast.gz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrefen.nantongforecast.gz.MyApplication;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.network.DataDownLoador;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastDayItem;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.utils.ShareUtil;
import com.solrefen.nantongforecast.gz.utils.StationMannager;

import java.lang.reflect.Type;
import java.util.List;

public class CityActivity extends Activity{
    /**
     * Code the forecast download replies with on success; it must differ from the 444 failure code
     * the handler also checks.
     */
    private final int WHAT_REQUEST_SUCCESS=666;
    ForecastPoint mCity;
    List<ForecastAllDay> mForecastDays;
    ForecastAllDay mForecastAllDay;
    List<ForecastDayItem> mForecasts;
    private LinearLayout lineWave,lineWind,lineDay;
    List<ForecastPoint> mStations;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The caller must supply a list under this key; without one the loop below gets null and
        // throws.
        mStations=getIntent().getParcelableArrayListExtra(Constants.INTENT_EXTRA_CITYS);

        // Takes the first station whose is_city is "1"; at least one must be flagged, since mCity
        // is used without a null check from the title onward.
        for (ForecastPoint p:
        mStations) {
            if (p.getIs_city().equals("1")){
                mCity=p;
                break;
            }
        }
        ImageView imgBack=(ImageView) findViewById(R.id.img_back);
        ImageView imgShare=(ImageView) findViewById(R.id.img_share);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View mainv=findViewById(R.id.view_city_main);
            	ShareUtil.showShare(CityActivity.this,mainv);
            }
        });
        TextView txt_title=(TextView) findViewById(R.id.txt_title);
        txt_title.setText(mCity.getZone_name()+","+mCity.getArea());
        // Reads the location held on the application object now; a later change there does not
        // affect this request.
        LatLng latLng= MyApplication.getInstance().latLng;
        DataDownLoador.downAllDayList(StationMannager.getIdsFromList(mStations),handler,latLng,WHAT_REQUEST_SUCCESS);
    }
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is bound to the main Looper and handleMessage may touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==WHAT_REQUEST_SUCCESS){
                String strData=msg.getData().getString(DataDownLoador.KEY_ALLDAYLIST);
                Gson gson=new Gson();
                // A TypeToken subclass keeps the List element type that erasure would lose, so
                // Gson builds ForecastAllDay objects rather than generic maps.
                Type type=new TypeToken<List<ForecastAllDay>>(){}.getType();
                mForecastDays=gson.fromJson(strData,type);
                // Types are copied before the list is built, so every ForecastAllDay handed to
                // StationActivity already carries its station's zone type.
                setTypeToForecast(mStations,mForecastDays);
                initWaveWindView();

            }else if(msg.what==444)
                Toast.makeText(CityActivity.this,"连接超时",Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Copies zone_type onto every forecast whose forecast_id equals a point's zone_id, scanning
     * all pairs; if two points share an id the later one wins, and unmatched forecasts keep the
     * type parsed from JSON. Example: points (id 1, type A) and (id 2, type B) with forecasts for
     * ids 2 and 3 set type B on the first and leave the second alone.
     */
    private void setTypeToForecast(List<ForecastPoint> points,List<ForecastAllDay> forecasts){
        for(ForecastPoint point:points){
            for (ForecastAllDay forecast:
                 forecasts) {
                if (point.getZone_id().equals(forecast.getForecast_id())){
                    forecast.setType(point.getZone_type());
                }
            }
        }
    }
    private void initWaveWindView() {
        // The entry returned for the city's zone id supplies the summary panels.
        mForecastAllDay= StationMannager.getOneAllDay(mCity.getZone_id(),mForecastDays);
        mForecasts=mForecastAllDay.getForecast_days();
        // Indexes 0 and 1 below feed the today and tomorrow views, so a present list must hold at
        // least two days.
        if (mForecasts!=null){
            TextView txt_publish_time=(TextView) findViewById(R.id.txt_publish_time);
            txt_publish_time.setText(StationMannager.caculateForecastTime(mForecastAllDay)+"前发布");
            StringBuffer sb=new StringBuffer();
            // Each panel stacks its values on separate lines; a null value is concatenated as the
            // text null.
            sb.append(mForecasts.get(0).getWave_direction()+"\n")
                    .append(mForecasts.get(0).getWave_height()+"\n")
                    .append(mForecasts.get(0).getWave_level());
            quickText(R.id.txt_wave_today,sb.toString());
            StringBuffer sb1=new StringBuffer();
            sb1.append(mForecasts.get(1).getWave_direction()+"\n")
                    .append(mForecasts.get(1).getWave_height()+"\n")
                    .append(mForecasts.get(1).getWave_level());
            quickText(R.id.txt_wave_tomorrow,sb1.toString());
            StringBuffer sb2=new StringBuffer();
            sb2.append(mForecasts.get(0).getWind_direction()+"\n")
                    .append(mForecasts.get(0).getWind_speed());
            quickText(R.id.txt_wind_today,sb2.toString());
            StringBuffer sb3=new StringBuffer();
            sb3.append(mForecasts.get(1).getWind_direction()+"\n")
                    .append(mForecasts.get(1).getWind_speed());
            quickText(R.id.txt_wind_tomorrow,sb3.toString());
            // The list is built only on this success path, after the city entry has been read,
            // because the adapter removes the city from mForecastDays.
            initList();
        }
    }
    private void quickText(int id,String text){
        TextView tv=(TextView)findViewById(id);
        tv.setText(text);
    }
    private void initList(){
        ListView listView=(ListView) findViewById(R.id.city_list_sta);
        // The adapter receives mForecastDays itself, so its constructor's removals shrink the
        // activity's list too.
        StationListAdapter adapter=new StationListAdapter(mForecastDays,this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CityActivity.this,StationActivity.class);
                // The extra key "station" must match the one StationActivity reads.
                intent.putExtra("station",(ForecastAllDay)parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }
    class StationListAdapter extends BaseAdapter{
        Context context;
        List<ForecastAllDay> allDays;

        public StationListAdapter(List<ForecastAllDay> allDays, Context context) {
            this.allDays=allDays;
            // Drops each entry whose name equals the city's zone name, so the city is not listed
            // among the stations.
            for (int i=0;i<this.allDays.size();i++){
                // i-- keeps the index on the element that shifts into the removed slot, so
                // back-to-back matches are all removed. Example: for names City, City, X, index 0
                // is removed, i returns to 0, the second City is removed, and X remains as the
                // only entry.
                if (this.allDays.get(i).getForecast_name().equals(mCity.getZone_name()))
                    this.allDays.remove(i--);
            }
            this.context=context;
        }

        @Override
        public int getCount() {
            return allDays.size();
        }

        @Override
        public Object getItem(int position) {
            return allDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder h;
            // Inflates only when no recycled row is given; the holder stored as the tag lets
            // recycled rows skip findViewById.
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.item_city_list,null);
                h=new ViewHolder();
                h.name=(TextView)convertView.findViewById(R.id.txt_stationlist_name);
                h.distance=(TextView)convertView.findViewById(R.id.txt_city_distance);
                h.info=(TextView)convertView.findViewById(R.id.txt_stationlist_name_info);
                convertView.setTag(h);
            }else {
                h=(ViewHolder)convertView.getTag();
            }

            h.name.setText(allDays.get(position).getForecast_name());
            h.distance.setText(allDays.get(position).getDistance());
            // Shows the first day's wind speed and wave height, so each listed station needs a
            // non-empty forecast_days.
            h.info.setText(allDays.get(position).getForecast_days().get(0).getWind_speed()+"\n"
                    +allDays.get(position).getForecast_days().get(0).getWave_height());

            return convertView;
        }
        class ViewHolder{
            TextView name,info,distance;
        }
    }
    /**
     * TextView subclass that only stores the context it was created with.
     */
    class WWTextView extends TextView{
        Context context;

        public WWTextView(Context context) {
            super(context);
            this.context=context;
        }
    }
}
