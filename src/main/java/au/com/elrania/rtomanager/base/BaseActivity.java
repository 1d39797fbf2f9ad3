/*
 * Base activity whose onCreate sets the layout returned by getLayout and then binds ButterKnife
 * views, which must already exist when binding runs.
 */
package au.com.elrania.rtomanager.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
    }

    protected abstract int getLayout();
}
