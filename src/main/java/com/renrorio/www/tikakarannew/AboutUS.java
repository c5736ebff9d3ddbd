/*
 * Shows a fixed About screen. onCreate inflates the layout, makes the back arrow close the
 * activity, and renders a hard-coded HTML description into a text view.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUS extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ImageView ivBackArrow;
        ivBackArrow=findViewById(R.id.ivBackArrow);
        // Tapping the arrow finishes this activity, so the user returns to whichever activity is
        // below it on the back stack.
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView tvAboutUsMatter;
        tvAboutUsMatter=findViewById(R.id.tvAboutUsMatter);

        // The text uses br and p tags for paragraph breaks and i and b for emphasis. It must be
        // passed through Html.fromHtml, or the tags would show as literal text.
        String aboutMatter="\t\t\t\t\tWe are Sample Welfare Foundation; registered in Example City, Example State. helping the people with self made services. We also have an eye on health of children of our urban and rural areas and communities and work harder for their good health with different kinds campaigns at educational centers and also in rural areas.<br></br><br></br><p>" +
                "\t\t\t\t\t\tIn the present scenario Sample Welfare Foundation works for <i><b>“Good Health and Well Education”</b></i>; established with a mission to provide awareness camp among societies, motivational campaign in the educational fields, helping the needy people, supply the government schemes to the people. Our core focuses and values centers around developing, executing, and maintaining projects with operational excellence. We work towards development of society by providing quality education to the candidates of all backgrounds seeking enormous opportunity to fulfill their dreams.</p>";

        // Html.fromHtml turns the markup into a styled Spanned, which keeps the bold and italic
        // styling when shown in the TextView.
        tvAboutUsMatter.setText(Html.fromHtml(aboutMatter));
    }
}
