// PLACEHOLDER until branch j9 merges
package app.ads;

import android.support.v7.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
