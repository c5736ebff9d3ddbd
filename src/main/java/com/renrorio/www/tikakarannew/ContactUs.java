/*
 * Shows a fixed contact screen. onCreate inflates the layout, makes the back arrow finish the
 * activity, and renders a hard-coded HTML block of contact details.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);


        ImageView ivBackArrow;
        ivBackArrow=findViewById(R.id.ivBackArrow);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvContactUsInfo;
        tvContactUsInfo=findViewById(R.id.tvContactUsInfo);
        // Each detail sits in its own h6 element so it renders on a separate line with heading
        // styling. Each label is underlined with a u tag.
        String contactUsMatter="<h6>" +
                "\t\t\t\t<u>Name</u> : Mr. John Sample</h6>" +
                "<h6>\t\t\t\t<u>Contact no</u> : 000-00000-00000</h6>" +
                "<h6>\t\t\t\t<u>Designation</u> : Chairman</h6>" +
                "<h6>\t\t\t\t<u>Email</u> : contact@mail.example</h6>" +
                "<h6>\t\t\t\t<u>Address</u> : 1 Sample Street, Example Town,Example City(Example State),000000</h6>";

        // Parsed with Html.fromHtml so the tags become styling instead of literal text.
        tvContactUsInfo.setText(Html.fromHtml(contactUsMatter));
    }
}
