/*
 * Loads the logged-in user's baby candidates from the server as JSON and shows them in a ListView
 * through the inner CandidatesViewAdapter. onCreate calls requestPermission, which runs
 * CandidateListApiCall once INTERNET is granted. A reconnect reported by ConnectivityReceiver runs
 * the load again, and a disconnect shuts down the in-flight request's connections through
 * activeHttpClient. Tapping a row opens AddCandidateActivity for editing with request code 100,
 * and onActivityResult patches that row in place using selectedCandidateIndex. The activity
 * registers as ConnectivityReceiver's static listener while resumed and drops that registration on
 * destroy only if it still holds it.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfCandidatesActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
    /**
     * Backing store read directly by the adapter; indexed by ListView position and rebuilt on each
     * successful fetch.
     */
    ArrayList<BabyCandidateItem> mCandidatesList;
    TikakaranSharedPreferences sharedPref;
    Integer loginId;
    ListView listView;
    CandidatesViewAdapter adapter;
    RelativeLayout rlMainCandidateListView;
    RelativeLayout rlCandidateListProgressView;
    /**
     * -1 means no row is being edited. It is set on a row tap, read in onActivityResult and reset
     * to -1 afterwards.
     */
    int selectedCandidateIndex =-1;

    /**
     * With no connection it only shows a dialog and changes nothing else. Otherwise it dims and
     * disables the main layout and shows the progress overlay, and every exit path below restores
     * them.
     */
    public void CandidateListApiCall(){
        if(!Utility.isInternetAvailable(ListOfCandidatesActivity.this)) { //returns true if internet available//
            AlertDialog.Builder builder = new AlertDialog.Builder(ListOfCandidatesActivity.this);
            builder.setTitle("No Internet Connection")
                    .setMessage("Please check Internet connection.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            try {

                rlMainCandidateListView.setAlpha(0.5f );
                rlMainCandidateListView.setEnabled(false);
                rlCandidateListProgressView.setVisibility(View.VISIBLE);
                loginId=sharedPref.getAppUserServerId();
                // The server id is sent as a query parameter: a stored id of 42 gives BASE_URL +
                // GET_CANDIDATES_URL + "?id=42".
                final String baseURL=TikakaranConstants.BASE_URL + TikakaranConstants.GET_CANDIDATES_URL + "?id=" + loginId;
                // A new client is made for each load and kept in activeHttpClient so
                // onNetworkConnectionChanged can shut down its connection manager while the
                // request is pending.
                activeHttpClient = new AsyncHttpClient();
                // Allows up to 2 retries with a 10000 ms timeout.
                activeHttpClient.setMaxRetriesAndTimeout(2,10000);

                Log.d(ListOfCandidatesActivity.class.getSimpleName(),"Calling test api");
                activeHttpClient.get(baseURL,  new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Null marks that no request is pending, so a later disconnect has nothing
                        // to shut down.
                        activeHttpClient=null;
                        rlMainCandidateListView.setAlpha(1.0f );
                        rlMainCandidateListView.setEnabled(true);
                        rlCandidateListProgressView.setVisibility(View.GONE);
                        // Decoded with the platform default charset.
                        String res = new String(responseBody);
                        Log.d("JSON-RES_Candidate_API", "len:" + responseBody.length + res);
                        try {

                            JSONObject jsonObject = new JSONObject(res);
                            // Expects a top-level object holding a "result" array. A missing key
                            // or a non-object entry throws JSONException, which is caught below.
                            JSONArray jsonArray=jsonObject.getJSONArray("result");
                            // Cleared before filling so a reload replaces the rows instead of
                            // appending to them.
                            mCandidatesList.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject mCandidateDetailsObj = (JSONObject) jsonArray.get(i);

                                // Each getString throws if its key is missing. A bad entry ends
                                // the loop, and rows already added stay in the list.
                                String babyName=mCandidateDetailsObj.getString("child_name");
                                String dateOfBirth=mCandidateDetailsObj.getString("birth_date");
                                String gender=mCandidateDetailsObj.getString("gender");
                                String babyId=mCandidateDetailsObj.getString("id");
                                String url=mCandidateDetailsObj.getString("image");

                                Log.d("JSON-RES-Candidate_API",babyName + ", id: " + babyId);

                                // Final so the Runnable below can capture it.
                                final BabyCandidateItem babyCandidateItem=new BabyCandidateItem();
                                babyCandidateItem.setImgUrl(url);
                                babyCandidateItem.setBabyName(babyName);
                                babyCandidateItem.setDateOfBirth(dateOfBirth);
                                babyCandidateItem.setGender(gender);
                                babyCandidateItem.setBabyId(babyId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each row is added and announced on the UI thread, so the
                                        // ListView sees a size change with every addition.
                                        mCandidatesList.add(babyCandidateItem);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Shows a toast and restores the layout; the restore repeats what the
                            // start of onSuccess already did.
                            e.printStackTrace();
                            Toast.makeText(ListOfCandidatesActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlMainCandidateListView.setAlpha(1.0f );
                                    rlMainCandidateListView.setEnabled(true);
                                    rlCandidateListProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // responseBody is null when no response was received (e.g. timeout)
                        Toast.makeText(ListOfCandidatesActivity.this, responseBody != null ? new String(responseBody) : "Something went wrong.", Toast.LENGTH_SHORT).show();
                        // Clearing the client here keeps a later disconnect from acting on a
                        // finished request.
                        Log.d(ListOfCandidatesActivity.class.getSimpleName(), "onFailure");
                        activeHttpClient=null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlMainCandidateListView.setAlpha(1.0f );
                                rlMainCandidateListView.setEnabled(true);
                                rlCandidateListProgressView.setVisibility(View.GONE);
                            }
                        });


                    }
                });
            }catch (Exception e){
                // Catches anything thrown while the request is being set up, shows a toast and
                // restores the layout so the screen is not left disabled.
                e.printStackTrace();
                Toast.makeText(ListOfCandidatesActivity.this,"Something went wrong.",Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlMainCandidateListView.setAlpha(1.0f);
                        rlMainCandidateListView.setEnabled(true);

                        rlCandidateListProgressView.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Checks INTERNET and starts the load when it is granted; otherwise it requests it with code
     * 0, and the answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(){
        int result = checkSelfPermission(Manifest.permission.INTERNET);
        if(result !=PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.INTERNET},0);
        }else{
            CandidateListApiCall();
        }
    }


    @Override
    protected void onResume() {
        // Replaces whatever listener the receiver held before, so only the most recently resumed
        // activity gets connectivity events.
        ConnectivityReceiver.connectivityReceiverListener = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when still pointing here, so a listener registered later by another screen
        // is kept.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("<>","onRequestPermissionsResult");
        // Acts on the INTERNET entry only. A denial goes back through requestPermission, and a
        // grant starts the load.
        for(int i =0;i<grantResults.length;i++){
            if(permissions[i].equals(Manifest.permission.INTERNET)){


                if(grantResults[i] !=PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                }else{
                    CandidateListApiCall();
                }
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_candidates);
        mCandidatesList = new ArrayList<BabyCandidateItem>();
        sharedPref = TikakaranSharedPreferences.getInstance(this);
        rlMainCandidateListView = findViewById(R.id.rlMainCandidateListView);
        rlCandidateListProgressView=findViewById(R.id.rlCandidateListProgressView);
        requestPermission();
        ImageView ivBackArrow=findViewById(R.id.ivBackArrow);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = findViewById(R.id.lvCandidates);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so onActivityResult knows which row the edit result belongs to.
                selectedCandidateIndex = position;
                BabyCandidateItem babyCandidateItem = mCandidatesList.get(selectedCandidateIndex);
                Intent intent = new Intent(ListOfCandidatesActivity.this, AddCandidateActivity.class);
                intent.putExtra("EditMode", true);
                intent.putExtra("dummy", true);
                Bundle extras = new Bundle();
                // Concatenating with "" yields a String; a null id becomes "null".
                extras.putString("id", "" + babyCandidateItem.getBabyId());
                intent.putExtras(extras);
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(intent, 100);
            }
        });
        if (getAssets() != null) {
            // The adapter keeps no copy of the data and reads mCandidatesList directly, so
            // changing that list and calling notifyDataSetChanged is how the rows update.
            adapter = new CandidatesViewAdapter(ListOfCandidatesActivity.this);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Toast toast =Toast.makeText(this, "Internet: " + (isConnected ? "Connected" : "Disconnected"), Toast.LENGTH_SHORT);toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
        // On loss, shuts down the pending client's connection manager to end its connections. On
        // reconnect, the whole list is fetched again, even if an earlier load already finished.
        if(!isConnected){
            if(activeHttpClient !=null) {
                activeHttpClient.getHttpClient().getConnectionManager().shutdown();
            }
        }else{
            CandidateListApiCall();
        }
    }


    /**
     * Non-null only from the start of a request until one of its callbacks runs.
     */
    AsyncHttpClient activeHttpClient=null;


    /**
     * getItem and getItemId return placeholders; the row click handler reads mCandidatesList by
     * position instead.
     */
    public class CandidatesViewAdapter extends BaseAdapter {
        Context mContext;

        CandidatesViewAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mCandidatesList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when given one and inflates R.layout.candidates otherwise.
            // Every field is set again below, so a recycled row shows none of its old data.
            View vi = convertView;

            final BabyCandidateItem babyCandidateItem = mCandidatesList.get(position);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                vi = inflater.inflate(R.layout.candidates, null);


            final ProgressBar prCandidatesCell = vi.findViewById(R.id.prCandidatesCell);

            ImageView ivBabyImage=vi.findViewById(R.id.ivBabyImage);
            TextView tvBabyName=vi.findViewById(R.id.tvBabyName);
            TextView tvBabyBirthDate=vi.findViewById(R.id.tvBabyBirthDate);
            TextView tvGender=vi.findViewById(R.id.tvGender);


            tvBabyName.setText(babyCandidateItem.getBabyName());
            tvBabyBirthDate.setText(babyCandidateItem.getDateOfBirth());
            tvGender.setText(babyCandidateItem.getGender());

            // The spinner stays visible until the Glide listener hides it on either success or
            // error. Returning false from both callbacks leaves Glide's default display handling
            // in place.
            prCandidatesCell.setVisibility(View.VISIBLE);
            // Loads the image as a bitmap sized to 150x150. It uses a constant signature, so the
            // cache key depends only on the URL, and shows user_profile while loading. Both source
            // and resized data go to the disk cache.
            Glide.with(mContext).load(babyCandidateItem.getImgUrl())
                    .asBitmap()
                    .override(150,150)
                    .signature(new StringSignature(""+1))
                    .placeholder(R.drawable.user_profile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            prCandidatesCell.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            prCandidatesCell.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ivBabyImage);

            return vi;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only an OK result from the edit request. The tapped row is updated from the
        // returned extras instead of being fetched again: after tapping row 2, row 2 gets the new
        // name, birth date, gender and image URL.
        if(requestCode == 100 && resultCode == RESULT_OK){
            String babyName = data.getStringExtra("name");
            String babyBirthDate = data.getStringExtra("birthDate");
            String gender = data.getStringExtra("gender");
            String  imgURL = data.getStringExtra("url");
            BabyCandidateItem babyCandidateItem=mCandidatesList.get(selectedCandidateIndex);
            babyCandidateItem.setBabyName(babyName);
            babyCandidateItem.setDateOfBirth(babyBirthDate);
            babyCandidateItem.setGender(gender);
            babyCandidateItem.setImgUrl(imgURL);
            adapter.notifyDataSetChanged();
            selectedCandidateIndex =-1;
        }


    }





}
