package app.videoeditor.magicvideoeditor;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.videoeditor.magicvideoeditor.asyncloader.IDoBackGround;

/** Common base of the editing screens: background work, a loading dialog and the media scan of saved files. */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public MyApplication myApplication;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
    }

    public void iniUI() {
    }

    @Override
    public void onClick(View view) {
    }

    // onComplelted is posted after onDoBackGround returns, so it runs after anything that
    // onDoBackGround itself posted to the UI thread.
    public void doBackGround(final IDoBackGround iDoBackGround) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                iDoBackGround.onDoBackGround(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iDoBackGround.onComplelted();
                    }
                });
            }
        }).start();
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void updateMedia(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
}
