/*
 * Shows a list of countries and their international codes fetched from the server, and returns the
 * tapped entry to the caller. onCreate sets up the title bar and list, then requestCountries posts
 * a JSON request. responseListener parses the reply, keeps the data in countriesArray and posts
 * message 10017 to MessageHandler with a result code in arg1. The handler then either attaches the
 * list adapter or shows a toast. onItemClick puts the name and code in the result intent and
 * finishes, and onDestroy drops pending messages so late replies are ignored.
 */
package com.renbetec.activity;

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

import com.android.volley.Response;
import com.renbetec.R;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.config.ApiUrls;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.HttpRequests;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryAreaSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    private TextView txviewMiddle = null;
    private TextView txviewRight = null;
    private TextView textLeft = null;
    private ListView listviewCountries;
    /**
     * Written by parseCountryResponse only when the reply has a non-empty data array, and read by
     * the handler for result code 0.
     */
    private JSONArray countriesArray;
    /**
     * Created once, on the first successful reply; later arrays are not swapped in.
     */
    private CountryAdapter mAdapter;

    private MessageHandler mMsgHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo);
        // Created before requestCountries so the response listener has a handler to post to.
        mMsgHandler = new MessageHandler(this);

        listviewCountries = (ListView) findViewById(R.id.a_a);
        listviewCountries.setOnItemClickListener(this);

        // A right id of 0 hides the option area; the left and middle parts get ih and tc.
        initTitleViews(R.string.ih, R.string.tc, 0);
        requestCountries();
    }

    private void initTitleViews(int leftTextId, int topHintTextId, int rightImgId) {
        try {
            LinearLayout layoutReturn = (LinearLayout) findViewById(R.id.j9);
            layoutReturn.setOnClickListener(backClickListener);
            ImageView imgviewBack = (ImageView) findViewById(R.id.j_);
            textLeft = (TextView) findViewById(R.id.ja);
            // An id of zero or less hides that part of the title bar instead of setting its text.
            if (leftTextId <= 0) {
                layoutReturn.setVisibility(View.INVISIBLE);
            } else {
                textLeft.setText(leftTextId);
            }

            LinearLayout layoutOption = (LinearLayout) findViewById(R.id.jd);
            layoutOption.setOnClickListener(backClickListener);
            ImageView imgviewOption = (ImageView) findViewById(R.id.ir);
            imgviewOption.setOnClickListener(backClickListener);
            txviewRight = (TextView) findViewById(R.id.je);
            txviewRight.setOnClickListener(backClickListener);
            if (rightImgId <= 0) {
                layoutOption.setVisibility(View.INVISIBLE);
            } else {
                txviewRight.setText(rightImgId);
            }

            txviewMiddle = (TextView) findViewById(R.id.wz);
            if (topHintTextId <= 0) {
                txviewMiddle.setVisibility(View.INVISIBLE);
            } else {
                txviewMiddle.setText(topHintTextId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // getItem returns null when the entry cannot be read, and the null check then leaves
            // the screen open.
            JSONObject item = (JSONObject) mAdapter.getItem(position);
            if (item != null) {
                String country = "";
                // The name field follows the locale: zh_CN uses countriesZ and any other locale
                // uses countriesE, the same rule getView applies.
                if (CommonUtils.currentLocaleTag().equals("zh_CN")) {
                    country = CommonUtils.getJsonString(item, "countriesZ");
                } else {
                    country = CommonUtils.getJsonString(item, "countriesE");
                }
                String code = CommonUtils.getJsonString(item, "code");

                Intent mIntent = new Intent();
                mIntent.putExtra("country_name", country);
                mIntent.putExtra("intel_code", code);
                // The caller reads country_name and intel_code from this result.
                setResult(Activity.RESULT_OK, mIntent);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            try {
                // Only j9, ja and j_ finish; clicks on the other views that share this listener,
                // such as jd or je, fall through without action.
                switch (v.getId()) {
                    case R.id.j9:
                    case R.id.ja:
                    case R.id.j_:
                        finish();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupAdapter(JSONArray countries) {
        try {
            // Guarded so a second successful reply does not replace the adapter already on the
            // list.
            if (mAdapter == null) {
                mAdapter = new CountryAdapter(this, countries);
                listviewCountries.setAdapter(mAdapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class CountryAdapter extends BaseAdapter {


        private class ViewHolder {
            TextView txviewCountryName;
            TextView txviewinterCode;

        }

        private LayoutInflater mInflater;
        private JSONArray arrayCountries;

        public CountryAdapter(Context context, JSONArray orders) {
            try {
                mInflater = LayoutInflater.from(context);
                arrayCountries = orders;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public int getCount() {
            // Depends on a non-null array; the handler only passes arrays with at least one entry.
            return arrayCountries.length();
        }


        public Object getItem(int position) {
            try {
                return arrayCountries.get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView = convertView;
            try {
                // Rows are reused: a row is inflated and given a ViewHolder only when no recycled
                // view is offered, otherwise the holder stored in its tag is used.
                if (rowView == null) {
                    rowView = mInflater.inflate(R.layout.cm, null);
                    holder = new ViewHolder();
                    holder.txviewCountryName = (TextView) rowView.findViewById(R.id.xe);
                    holder.txviewinterCode = (TextView) rowView.findViewById(R.id.xf);
                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) rowView.getTag();
                }

                // Reads the entry again through CommonUtils rather than through getItem, then
                // applies the same locale rule as onItemClick.
                JSONObject item = CommonUtils.getJsonObjectAt(arrayCountries, position);
                String country = "";
                if (CommonUtils.currentLocaleTag().equals("zh_CN")) {
                    country = CommonUtils.getJsonString(item, "countriesZ");
                } else {
                    country = CommonUtils.getJsonString(item, "countriesE");
                }
                String code = CommonUtils.getJsonString(item, "code");
                holder.txviewCountryName.setText(country);
                holder.txviewinterCode.setText(code);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;
        }

    }

    private class MessageHandler extends Handler {

        /**
         * Weak so a queued message does not keep a finished activity alive; once it is cleared,
         * messages go to super and are otherwise ignored.
         */
        private WeakReference<Activity> mContext;

        public MessageHandler(Activity context) {
            mContext = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mContext.get() == null) {
                super.handleMessage(msg);
                return;
            }

            try {
                switch (msg.what) {
                    // result of the country list request
                    case 10017:
                        // arg1 holds the code set by parseCountryResponse: 0 means data was
                        // received, Integer.MAX_VALUE a generic failure, and any other value is
                        // the server status.
                        int reason = msg.arg1;
                        switch (reason) {

                            case 0:
                                if (countriesArray != null && countriesArray.length() > 0) {
                                    setupAdapter(countriesArray);
                                }
                                break;

                            // Generic failure, sent for a null reply, a missing status or an empty
                            // data array; shows tz.
                            case Integer.MAX_VALUE:
                                showMessageRes(R.string.tz);
                                break;

                            default:
                                // For a server status such as 3 with message "x", the toast shows
                                // "x"; an empty message falls back to tz.
                                String message = (String) msg.obj;
                                if (!message.equals("")) {
                                    showMessage(message);
                                } else {
                                    showMessageRes(R.string.tz);
                                }
                                break;
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }

    }


    public void showMessage(String waring) {
        CommonUtils.showToast(this, waring);
    }

    public void showMessageRes(int resId) {
        CommonUtils.showToastResource(this, resId);
    }

    public void requestCountries() {
        try {
            // Without a connection it shows vl and sends nothing, so no message reaches the
            // handler and the list stays empty.
            if (!NetworkStatus.isNetworkConnected(this)) {
                showMessageRes(R.string.vl);
                return;
            }
            int myVersion = 207;
            String deviceId = DeviceInfo.getUniqueId();
            String lang = CommonUtils.currentLocaleTag();
            // Request body fields are userAgent, version, deviceId and lang, the same locale tag
            // later used to pick country names.
            HashMap<String, String> mapParams = new HashMap<String, String>();
            String userAgent = "M:huobiapp:phone:android";
            mapParams.put("userAgent", userAgent);
            mapParams.put("version", String.valueOf(myVersion));
            mapParams.put("deviceId", deviceId);
            mapParams.put("lang", lang);

            HttpRequests.postJson(this, ApiUrls.COUNTRIES_URL, mapParams, responseListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            parseCountryResponse(response);
        }

        // Turns each reply into exactly one message 10017 and leaves all view work to the handler.
        // A status that parses to 0 with data gives arg1 0; one that parses to 3 gives arg1 3 with
        // the server message; a null reply, no status or empty data gives Integer.MAX_VALUE.
        public void parseCountryResponse(JSONObject json) {
            if (json == null) {
                Message msg = new Message();
                msg.what = 10017;
                msg.obj = "";
                msg.arg1 = Integer.MAX_VALUE;
                mMsgHandler.sendMessage(msg);
                return;
            }

            try {
                String status = CommonUtils.getJsonString(json, "status");
                String message = CommonUtils.getJsonString(json, "message");
                if (status != null && !status.equals("")) {
                    int mStatus = NumberUtils.parseInt(status);
                    if (mStatus != 0) {
                        Message msg = new Message();
                        msg.what = 10017;
                        msg.obj = message;
                        msg.arg1 = mStatus;
                        mMsgHandler.sendMessage(msg);

                    } else {
                        JSONArray arrayCounty = CommonUtils.getJsonArray(json, "data");
                        if (arrayCounty != null && arrayCounty.length() > 0) {
                            // Stored before the message is sent, so the handler finds the data
                            // when it runs.
                            countriesArray = arrayCounty;
                            Message msg = new Message();
                            msg.what = 10017;
                            msg.obj = message;
                            msg.arg1 = 0;
                            mMsgHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 10017;
                            msg.obj = message;
                            msg.arg1 = Integer.MAX_VALUE;
                            mMsgHandler.sendMessage(msg);
                        }

                    }

                } else {
                    Message msg = new Message();
                    msg.what = 10017;
                    msg.obj = message;
                    msg.arg1 = Integer.MAX_VALUE;
                    mMsgHandler.sendMessage(msg);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Clears queued results and the weak reference, so a reply that arrives after this is
        // dropped by the handler.
        mMsgHandler.removeCallbacksAndMessages(null);
        mMsgHandler.mContext.clear();
        super.onDestroy();
    }


}
