/*
 * An activity that only inflates the hit_profile layout when created, with no other behavior.
 */
package garvarel.com.busbooking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HitProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hit_profile);
    }
}
