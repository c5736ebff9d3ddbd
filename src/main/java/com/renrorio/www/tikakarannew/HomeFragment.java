/*
 * Builds the home screen and asks for the CALL_PHONE permission as soon as the view is created.
 * When the permission is granted, either at once or through the permission callback, callPhone
 * attaches a click listener to the trust phone number text so a tap places a direct call. The
 * add-candidate button reads the logged-in flag from TikakaranSharedPreferences on each tap and
 * opens SignUpActivity or AddCandidateActivity.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class HomeFragment extends Fragment {

    TikakaranSharedPreferences sharedPref;
    TextView tvTrustPhoneNumber;

    /**
     * Checks CALL_PHONE through the hosting activity. If it is missing, the request goes to the
     * framework with request code 0 and the answer arrives in onRequestPermissionsResult; if it is
     * present, the call listener is wired right away.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(){
        int result = getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE);
        if(result !=PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},0);
        }else{
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks for the CALL_PHONE entry and stops after the first match. A denial asks again only
        // when the framework says a rationale should be shown, so once the user picks "don't ask
        // again" no further prompt is made.
        for(int i =0;i<grantResults.length;i++){
            if(permissions[i].equals(Manifest.permission.CALL_PHONE)){
                if(grantResults[i] !=PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        requestPermission();
                    }
                }else{
                    callPhone();
                }
                break;
            }
        }
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        // Stored in a field so the click listener reads the current logged-in flag at tap time,
        // not at creation.
        sharedPref = TikakaranSharedPreferences.getInstance(getActivity());
        Button btnaddCandidate=view.findViewById(R.id.btnAddCandidate);
        tvTrustPhoneNumber=view.findViewById(R.id.tvTrustPhoneNumber);
        // Must come after tvTrustPhoneNumber is assigned, because when the permission is already
        // granted callPhone runs synchronously and uses that view.
        requestPermission();
        btnaddCandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sharedPref.getIsLoggedIn()) {
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AddCandidateActivity.class);
                    startActivity(intent);
                }

            }
        });

        return view;
    }

    /**
     * Places no call itself; it only registers the tap handler. ACTION_CALL dials without the
     * dialer's confirmation, which is why CALL_PHONE has to be granted first.
     */
    private void callPhone() {
       tvTrustPhoneNumber.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:+910000000000"));
               startActivity(intent);
           }
       });
    }

}
